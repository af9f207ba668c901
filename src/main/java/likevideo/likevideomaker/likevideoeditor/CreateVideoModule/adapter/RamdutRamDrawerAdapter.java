/*
 * Draws drawer menu rows in a RecyclerView, each showing a name and an icon resource taken from a
 * RamdutRamDrawerModel. The list passed in is kept by reference and read directly at bind time, so
 * changes the caller makes show only after the adapter is notified.
 */
package likevideo.likevideomaker.likevideoeditor.CreateVideoModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import likevideo.likevideomaker.likevideoeditor.CreateVideoModule.modelclass.RamdutRamDrawerModel;
import likevideo.likevideomaker.likevideoeditor.R;

public class RamdutRamDrawerAdapter extends RecyclerView.Adapter<RamdutRamDrawerAdapter.ViewHolder> {
    ArrayList<RamdutRamDrawerModel> arrayList = new ArrayList();

    private Context context;
    private LayoutInflater inflater;

    public RamdutRamDrawerAdapter(Context context, ArrayList<RamdutRamDrawerModel> arrayList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }

    @Override
    public RamdutRamDrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with the inflater built once in the constructor from the given
        // context, not from the parent's context.
        return new RamdutRamDrawerAdapter.ViewHolder(this.inflater.inflate(R.layout.ramdut_ram_lv_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        viewHolder.title.setText(arrayList.get(i).getName());
        // getImage() has to return a drawable resource id, since setImageResource takes it as one.
        viewHolder.ivicon.setImageResource(arrayList.get(i).getImage());
        // Positions 0 through 4 each set the title to white; a row at 5 or later is not touched
        // and keeps whatever colour its view already has.
        if (i == 0) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (i == 1) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (i == 2) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));
        }
        if (i == 3) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));

        }
        if (i == 4) {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.white));

        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView ivicon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.name);
            ivicon = itemView.findViewById(R.id.ivicon);
        }
    }
}
