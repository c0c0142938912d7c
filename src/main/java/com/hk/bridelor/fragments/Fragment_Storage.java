/*
 * Shows used, free and total space for internal storage and for a second storage volume when one
 * is found. Each has an upper-cased formatted size, a whole-number percentage and a circular
 * progress bar, with a banner ad above. Sizes come from FileStorage. The second volume's root is
 * derived from the second entry of getExternalFilesDirs through Activity_List.RootPath. Exceptions
 * in either storage block are caught and dropped, leaving any views not yet set as they were.
 */
package com.hk.bridelor.fragments;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.hk.bridelor.R;
import com.hk.bridelor.activities.Activity_List;
import com.hk.bridelor.utils.FileStorage;
import com.hk.bridelor.utils.MarshMallowPermission;

import java.io.File;
import java.util.Random;

public class Fragment_Storage extends Fragment {

    private AdView mAdView;
    private File ExternalPath;
    private MarshMallowPermission marshMallowPermission;
    private TextView compliance_total_count1, compliance_observations1, txt_percentage1, txt_tot_free_size1;
    private TextView compliance_total_count, compliance_observations, txt_percentage, txt_tot_free_size;
    /**
     * Holds the internal-storage percentage as text so it can be parsed for the progress bar after
     * the try block.
     */
    String per="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * getExternalFilesDirs below needs API 19, hence the KitKat annotations.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_discovery, container, false);

        /*Ads*/
        MobileAds.initialize(getActivity(), getResources().getString(R.string.admob_app_id));
        mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        /*Initialize Views*/
        compliance_total_count = rootView.findViewById(R.id.compliance_total_count);
        compliance_observations = rootView.findViewById(R.id.compliance_observations);
        txt_percentage = rootView.findViewById(R.id.txt_percentage);
        txt_tot_free_size = rootView.findViewById(R.id.txt_tot_free_size);
        marshMallowPermission=new MarshMallowPermission(getActivity());


        compliance_total_count1 = rootView.findViewById(R.id.compliance_total_count_1);
        compliance_observations1 = rootView.findViewById(R.id.compliance_observations_1);
        txt_percentage1 = rootView.findViewById(R.id.txt_percentage_1);
        txt_tot_free_size1 = rootView.findViewById(R.id.txt_tot_free_size_1);

        /*Device Storage*/
        try {
            compliance_total_count.setText(FileStorage.formatSize(FileStorage.getUsedInternalMemorySize()).toUpperCase());
            txt_tot_free_size.setText(FileStorage.formatSize(FileStorage.getAvailableInternalMemorySize()).toUpperCase() + "/" + FileStorage.formatSize( FileStorage.getTotalInternalMemorySize()).toUpperCase());
            // 100L keeps the multiplication in long before dividing, and the division truncates.
            // For example 30 used out of 64 total gives 3000 / 64 = 46, not 46.875. A zero total
            // throws ArithmeticException, which the catch swallows.
            per=  String.valueOf(  FileStorage.getUsedInternalMemorySize() * 100L /  FileStorage.getTotalInternalMemorySize());
            txt_percentage.setText(per + " %");
        } catch (Exception e) {
        }
        ProgressBar progressBar=rootView.findViewById(R.id.circle_progress_bar);
        progressBar.setProgress(Integer.parseInt(per));

        // Returns one app-specific directory per storage volume with the primary volume first, so
        // index 1 is a secondary volume such as a removable card.
        File[] storage = getActivity().getExternalFilesDirs(null);
        if (storage.length >= 2) {
            try {
                // The absolute path is split on "/" and the segments go to RootPath. Any exception
                // leaves ExternalPath null, which leads to the "No External Card" branch.
                ExternalPath = new File(Activity_List.RootPath(storage[1].getAbsolutePath().split("/")));
            } catch (Exception e) {
                ExternalPath = null;
            }
        }
        /*
         *  Sd card Storage
         * */
        try {
            // ExternalPath is also null when fewer than two directories were returned.
            if (ExternalPath != null) {

                compliance_total_count1.setText(FileStorage.formatSize(FileStorage.getUsedExternalMemorySize(ExternalPath)).toUpperCase());
                txt_tot_free_size1.setText(FileStorage.formatSize(FileStorage.getAvailableExternalMemorySize(ExternalPath)).toUpperCase()
                        + "/" + FileStorage.formatSize(FileStorage.getTotalExternalMemorySize(ExternalPath)).toUpperCase());
                // Same truncating long percentage as internal storage, using fresh size calls on
                // the external path.
                String per1 = String.valueOf(FileStorage.getUsedExternalMemorySize(ExternalPath) * 100L / FileStorage.getTotalExternalMemorySize(ExternalPath));
                txt_percentage1.setText(per1 + " %");

              ProgressBar progressBar1=rootView.findViewById(R.id.circle_progress_bar_1);
                progressBar1.setProgress(Integer.parseInt(per1));
            } else {
                // Without a second volume the card shows zeros and an empty progress bar.
                compliance_total_count1.setText("0");
                txt_tot_free_size1.setText("No External Card");
                txt_percentage1.setText("0 %");
                ProgressBar progressBar1=rootView.findViewById(R.id.circle_progress_bar_1);
                progressBar1.setProgress(0);
            }
        } catch (Exception e) {
        }

        return rootView;
    }





    /**
     * Same random opaque colour as Fragment_Cleaner, applied to both background and text.
     */
    public void getRandomColor( View layout_circle, TextView textView){
        Random rnd = new Random();

        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
        layout_circle.setBackgroundColor(color);
        textView.setTextColor(color);
    }
}
