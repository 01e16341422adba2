package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's global request settings (child-directed and under-age
 * tags, maximum content rating).
 */
public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_G = "G";

    final int tagForChildDirectedTreatment;
    final int tagForUnderAgeOfConsent;
    final String maxAdContentRating;

    RequestConfiguration(int childDirected, int underAge, String rating) {
        tagForChildDirectedTreatment = childDirected;
        tagForUnderAgeOfConsent = underAge;
        maxAdContentRating = rating;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.childDirected = tagForChildDirectedTreatment;
        builder.underAge = tagForUnderAgeOfConsent;
        builder.rating = maxAdContentRating;
        return builder;
    }

    public static class Builder {
        private int childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int underAge = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        private String rating = "";

        /**
         * Here any value is stored unchecked, in this setter and the next two, unlike the Google
         * Mobile Ads SDK, which ignores an undefined value with a logged warning.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            childDirected = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            underAge = tag;
            return this;
        }

        public Builder setMaxAdContentRating(String maxAdContentRating) {
            rating = maxAdContentRating;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(childDirected, underAge, rating);
        }
    }
}
