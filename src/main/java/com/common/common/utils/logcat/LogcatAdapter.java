/*
 * Shows log lines in a RecyclerView, one text row per string, coloured by the level letter each
 * line carries. The adapter reads straight from the list it was given, so row count and content
 * follow that list. Each row view comes from a layout found by name, and binding picks the colour
 * before setting the text.
 */
package com.common.common.utils.logcat;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.common.ct.CtUrlHelper;

import java.util.List;

// RecyclerView适配器类
public class LogcatAdapter extends RecyclerView.Adapter<LogcatAdapter.LogcatViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list is what the adapter shows.
     */
    private List<String> logLines;

    public LogcatAdapter(Context context, List<String> logLines) {
        this.context = context;
        this.logLines = logLines;
    }

    @Override
    public LogcatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = CtUrlHelper.getIdByName("layout", "layout_logcat_item");
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new LogcatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return logLines.size();
    }

    @Override
    public void onBindViewHolder(LogcatViewHolder holder, int position) {
        String logLine = logLines.get(position);
        // Log level character at a fixed position of the line
        String level = logLine.substring(19, 20);
        // Stays as the colour for any letter not matched below.
        String levelColor = "#BBBBBB";
        switch (level) {
            case "A":
                levelColor = "#8F0005";
                break;
            case "I":
                levelColor = "#48BB31";
                break;
            case "D":
                levelColor = "#0070BB";
                break;
            case "E":
                levelColor = "#FF0006";
                break;
            case "W":
                levelColor = "#BBBB23";
                break;
        }
        int color = Color.parseColor(levelColor);
        holder.textView.setTextColor(color);
        holder.textView.setText(logLine);
    }

    static class LogcatViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public LogcatViewHolder(View itemView) {
            super(itemView);
            // The text view id is also found by name, so the inflated row layout must contain a
            // view under that name.
            textView = itemView.findViewById(CtUrlHelper.getIdByName("id", "textView"));
        }
    }

}
