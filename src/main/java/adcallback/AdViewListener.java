/*
 * Receives a view to attach, an invalid-ad error, or a click-through whose URL may be null.
 */
package adcallback;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface AdViewListener {
    void onInvalidAd(@NonNull com.pubmatic.sdk.common.WOp_2 pubmaticError);

    void attachView(@NonNull View view);

    void onClickThrough(@Nullable String url);
}
