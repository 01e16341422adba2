/*
 * Game activity built on the Cocos2d-x activity. After the base setup in onCreate, it queries the
 * shared app object's restored state, and it reports every touch to a touch hook.
 */
package color.games.oil.painting.by.number;

import android.os.Bundle;
import android.view.MotionEvent;

import com.common.common.UserApp;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAct extends Cocos2dxActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserApp.curApp().isRestored();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hook runs before the base dispatch, so it sees each event even if the game consumes
        // it.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
