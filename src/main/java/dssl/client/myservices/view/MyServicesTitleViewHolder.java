/*
 * Holds the title TextView of a group header row, found once in the constructor so each rebind
 * only sets the text.
 */
package dssl.client.myservices.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import dssl.client.R;

/**
 * Header row of one service group.
 */
public class MyServicesTitleViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;

    public MyServicesTitleViewHolder(@NonNull View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
