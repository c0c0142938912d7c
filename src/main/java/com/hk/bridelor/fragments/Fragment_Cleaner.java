/*
 * Lists five fixed file categories with the generic CustomAdapter and opens Activity_List for the
 * tapped one, with a banner ad above. The RecycelviewAction supplies all row behaviour. Initview
 * stores the row's views in fragment fields. bind fills those fields from cleanerFileItemArrayList
 * at the position, sets the row click, and gives the row a random colour. bind therefore relies on
 * Initview having just stored the views of the row being bound, and uses holder only for its
 * itemView click listener.
 */
package com.hk.bridelor.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.hk.bridelor.R;
import com.hk.bridelor.activities.Activity_List;
import com.hk.bridelor.adapters.CustomAdapter;
import com.hk.bridelor.models.CleanerFileItem;
import com.hk.bridelor.utils.FileContains;

import java.util.ArrayList;
import java.util.Random;

public class Fragment_Cleaner extends Fragment {

    private AdView mAdView;
    private RecyclerView recyclerView;
    CustomAdapter cleanerAdapter;
    ArrayList<CleanerFileItem> cleanerFileItemArrayList;
    private FileContains fileContains;
    private TextView txt_file_item_name;
    private LinearLayout lay_img;
    private ImageView img_file_item_icon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View rootView = inflater.inflate(R.layout.fragment_cleaner, container, false);

        recyclerView = rootView.findViewById(R.id.recycle_view);
        // A new list is built on each onCreateView, so recreating the view does not duplicate
        // rows.
        cleanerFileItemArrayList = new ArrayList<>();
        // The SDK is initialized with the app id from resources before the banner request is
        // loaded.
        MobileAds.initialize(getActivity(),getResources().getString(R.string.admob_app_id));
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The order of these adds fixes row order: image first, then video, doc, audio, and other
        // last.
        cleanerFileItemArrayList.add(new CleanerFileItem(getResources().getString(R.string.image),
                getResources().getString(R.string.scan_duplicate_image), getResources().getDrawable(R.drawable.ic_image)));
        cleanerFileItemArrayList.add(new CleanerFileItem(getResources().getString(R.string.video),
                getResources().getString(R.string.scan_duplicate_video), getResources().getDrawable(R.drawable.ic_video)));
        cleanerFileItemArrayList.add(new CleanerFileItem(getResources().getString(R.string.doc),
                getResources().getString(R.string.scan_duplicate_docs), getResources().getDrawable(R.drawable.ic_docs)));
        cleanerFileItemArrayList.add(new CleanerFileItem(getResources().getString(R.string.audio),
                getResources().getString(R.string.scan_duplicate_Audio), getResources().getDrawable(R.drawable.ic_audio)));
        cleanerFileItemArrayList.add(new CleanerFileItem(getResources().getString(R.string.other),
                getResources().getString(R.string.scan_duplicate_other), getResources().getDrawable(R.drawable.ic_other)));


        cleanerAdapter = new CustomAdapter(getActivity(), cleanerFileItemArrayList, R.layout.row_item_cleaner, new CustomAdapter.RecycelviewAction() {
            @Override
            public void Initview(View view) {
                txt_file_item_name = view.findViewById(R.id.txt_file_item_name);
                img_file_item_icon = view.findViewById(R.id.img_icon);
                lay_img = view.findViewById(R.id.lay_img);
            }

            @Override
            public void bind(RecyclerView.ViewHolder holder, Object itemModel, int position) {

                // Reads the fragment's list by position rather than itemModel, which is the same
                // element.
                txt_file_item_name.setText(cleanerFileItemArrayList.get(position).getItemName());
                img_file_item_icon.setImageDrawable(cleanerFileItemArrayList.get(position).getItemIcon());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The item's name travels as the "data" extra and its getItemItemType
                        // value as "file_type".
                        Intent intent = new Intent(getActivity(), Activity_List.class);
                        intent.putExtra("data", cleanerFileItemArrayList.get(position).getItemName());
                        intent.putExtra("file_type", cleanerFileItemArrayList.get(position).getItemItemType());
                        startActivity(intent);

                    }
                });
                // Called on every bind, so a row gets a new colour each time it is rebound.
                getRandomColor(lay_img, txt_file_item_name);
            }

            @Override
            public int size(ArrayList<?> itemModelArrayList) {
                // The list passed in is cleanerFileItemArrayList, so there are five rows.
                return itemModelArrayList.size();
            }
        });

        recyclerView.setAdapter(cleanerAdapter);

        return  rootView;
    }

    /**
     * Picks an opaque colour with each channel from nextInt(256), i.e. 0 to 255. For example red
     * 12, green 200 and blue 45 gives one colour used for both the background and the text.
     */
    public void getRandomColor( View layout_circle, TextView textView){
        Random rnd = new Random();

        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        layout_circle.setBackgroundColor(color);
        textView.setTextColor(color);
    }
}
