package adui;

import androidx.annotation.NonNull;

import com.ralrero.iab.utils.IabElementStyle;

/**
 * A control that takes an IAB element style.
 */
public interface StyledElement {
    /**
     * Implementations apply style to their own views; null is not allowed.
     */
    void setStyle(@NonNull IabElementStyle style);
}
