/*
 * Shows a list of ads in rows of a RecyclerView, each with a name, a description, an icon loaded
 * through Glide and a button. The styling given to the constructor is applied once when a row
 * holder is created, and bind fills in each item's content. Pressing a row's button reports the
 * click to the server through sendClick with that item's id, then calls Utils.openPlay with the
 * item's package.
 */
package com.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.bumptech.glide.Glide;
import com.lansato.NetworkCalls;
import com.lansato.Utils;
import com.lansato.VNetResponse;
import com.modals.AdsModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsListAdapter extends RecyclerView.Adapter<AdsListAdapter.Holder> {

    private int btnStyle;
    private Context context;
    private List<AdsModal> list = new ArrayList<>();
    private int headingTextColor;
    private int descTextColor;
    private int btnTextColor;
    private String btnName;

    /**
     * The list is stored by reference. headingTextColor is already a color value, while
     * descTextColor and btnTextColor are color resource ids, where -1 means keep the layout's own
     * color.
     */
    public AdsListAdapter(Context context,List<AdsModal> list, int headingTextColor, int descTextColor, int btnTextColor, String btnName) {
        this.context = context;
        this.list = list;
        this.headingTextColor = headingTextColor;
        this.descTextColor = descTextColor;
        this.btnTextColor = btnTextColor;
        this.btnName = btnName;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner rather than static, so it can read the adapter's context, colors and button name.
     */
    class Holder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_description;
        private ImageView img_icon;
        private Button btn_try;

        public Holder(View inflate) {
            super(inflate);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_description = itemView.findViewById(R.id.tv_description);
            img_icon = itemView.findViewById(R.id.img_icon);
            btn_try = itemView.findViewById(R.id.btn_try);
            // Styling is set here, once per inflated row, because it is the same for every item
            // and survives rebinding.
            tv_name.setTextColor(headingTextColor);
            if(descTextColor!=-1)
                tv_description.setTextColor(ContextCompat.getColor(context,descTextColor));
            if(btnTextColor!=-1)
                btn_try.setTextColor(ContextCompat.getColor(context,btnTextColor));
            btn_try.setText(btnName);
        }

        public void bind(final AdsModal modal, int position) {
            tv_name.setText(modal.getName());
            tv_description.setText(modal.getDescription());
            Glide.with(context).load(modal.getIcon()).into(img_icon);

            // Each bind sets a new listener that replaces the one from the row's earlier item, so
            // a click always uses the modal bound at that moment.
            btn_try.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendClick(String.valueOf(modal.getId()));
                    Utils.openPlay(context, modal.getPkg());
                }
            });

        }
    }

    /**
     * Sends the click report and ignores the response. pkg is the host app's own package, not the
     * ad's package.
     */
    private void sendClick(String adsId) {
        Map<String, String> map = new HashMap<>();
        map.put("action", NetworkCalls.A_SEND_CLICK);
        map.put("id", adsId);
        map.put("pkg", context.getPackageName());
        map.put("device_id", Utils.deviceId(context));
        new NetworkCalls(context).execute(map, new VNetResponse() {
            @Override
            public void output(String result) {

            }
        }, false);
    }
}
