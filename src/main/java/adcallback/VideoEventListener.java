/*
 * Main-thread callback delivering video ad events typed by POBDataType.POBVideoAdEventType.
 */
package adcallback;

import androidx.annotation.MainThread;

import com.pubmatic.sdk.common.POBDataType;

@MainThread
public interface VideoEventListener {
    void onVideoEvent(POBDataType.POBVideoAdEventType videoAdEventType);
}
