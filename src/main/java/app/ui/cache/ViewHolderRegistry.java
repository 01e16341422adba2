/*
 * Maps caller-supplied object hash codes to holders that pair a View with its ActivityAdLifecycle
 * data and an optional BackPressListener, kept in a synchronized map.
 */
package app.ui.cache;

import android.view.View;

import adcallback.ActivityAdLifecycle;
import adcallback.BackPressListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewHolderRegistry {
    /**
     * Keys are only as distinct as the hash codes callers pass; two objects with equal hash codes
     * share one slot.
     */
    @NonNull
    private Map<Integer, ViewHolder> viewHolders = Collections.synchronizedMap(new HashMap<>());
    
    
    @Nullable
    public ViewHolder removeHolder(@NonNull Integer objectHashCode) {
        // Returns the removed holder, or null when none was stored under that key.
        return viewHolders.remove(objectHashCode);
    }
    
    @Nullable
    public ViewHolder getHolder(@NonNull Integer objectHashCode) {
        return viewHolders.get(objectHashCode);
    }
    
    public void putHolder(@NonNull Integer objectHashCode, @NonNull ViewHolder viewHolder) {
        // Replaces any holder already stored under the same key.
        viewHolders.put(objectHashCode, viewHolder);
    }
    
    public static class ViewHolder {
        /**
         * Starts null and stays so until setCallback is called; view and adData are fixed at
         * construction.
         */
        @Nullable
        private BackPressListener callback;
        @NonNull
        private View view;
        @NonNull
        private ActivityAdLifecycle adData;
        
        public ViewHolder(@NonNull View view, @NonNull ActivityAdLifecycle adData) {
            this.view = view;
            this.adData = adData;
        }
        
        @Nullable
        public BackPressListener getCallback() {
            return callback;
        }
        
        public void setCallback(@Nullable BackPressListener callback) {
            this.callback = callback;
        }
        
        @NonNull
        public View getView() {
            return view;
        }
        
        @NonNull
        public ActivityAdLifecycle getAdData() {
            return adData;
        }
    }
}
