/*
 * Shows a list of file path strings in a RecyclerView, one row per path, each row inflated from
 * the junk file path layout with its text set in the regular font of a FontManager created once
 * per adapter.
 */
package app.junk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.FontManager;

import java.util.ArrayList;

import daldetra.cpucooler.coolermaster.batterycooler.R;

public class PathAdapter extends RecyclerView.Adapter {
    public FontManager fonts;
    public ArrayList<String> paths;

    public PathAdapter(Context context, ArrayList<String> paths) {
        this.fonts = new FontManager(context);
        this.paths = paths;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than an error, so no row is bound against it.
        return paths != null ? paths.size() : 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder returns a PathViewHolder for every view type.
        PathViewHolder holder = (PathViewHolder) viewHolder;
        holder.pathText.setText(paths.get(i));
        holder.pathText.setTypeface(fonts.regularFont);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layout = R.layout.item_path_junk_file;
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // applies the layout's own layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
        return new PathViewHolder(view);
    }

    public class PathViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView pathText;

        public PathViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.pathText = (TextView) this.rootView.findViewById(R.id.tv_path);
        }
    }
}
