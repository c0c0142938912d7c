/*
 * Shows a single ad fetched from the server as a custom LinearLayout. The attribute constructor
 * reads heading and description colors, card background, ad type, view type and target package,
 * then init inflates the full layout (viewType 1, with icon and description) or the short one.
 * init then requests one ad with A_GET_AD_SNIPPET, fills the views from the first data entry and
 * hides rootView when no ad arrives or parsing fails. A click on rootView opens the stored package
 * through Utils.openPlay and reports the click with the stored id.
 */
package com.prinerex;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansato.NetworkCalls;
import com.lansato.Utils;
import com.lansato.VNetResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSnippet extends LinearLayout {

    private ImageView img_icon;
    private TextView tv_name, tv_description;
    private LinearLayout rootView;
    private CardView card_view;
    /**
     * adsId and adsPkgName keep these starting values until a successful response sets them, so a
     * click before that uses -1 and the empty package.
     */
    private int adsId = -1;
    private String adsPkgName = "";
    private int headingTextColor;
    private int descTextColor = -1;
    private int adsType = 0;
    private int viewType = 0;
    private String packageName = "";
    /**
     * Color resource id for the card, where -1 keeps the layout's background.
     */
    int cardBackground = -1;

    public AdSnippet(Context context) {
        super(context);
        init();
    }

    public AdSnippet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before init because init uses viewType, the colors, adsType and
        // packageName.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdSnippet, 0, 0);
        // getResourceId returns -1 when the attribute is absent, which falls back to textPrimary.
        // Otherwise the id is resolved, so from here on headingTextColor holds a color value, not
        // an id.
        headingTextColor = a.getResourceId(R.styleable.AdSnippet_headTextColor, -1);
        if (headingTextColor == -1)
            headingTextColor = getResources().getColor(R.color.textPrimary);
        else
            headingTextColor = ContextCompat.getColor(context, headingTextColor);
        // descTextColor and cardBackground stay resource ids and are resolved in init.
        descTextColor = a.getResourceId(R.styleable.AdSnippet_descriptionTextColor, -1);
        cardBackground = a.getResourceId(R.styleable.AdSnippet_cardBg, -1);
        // Both default to 0. In init, viewType 1 picks the full layout and any other value picks
        // the short one.
        adsType = a.getInt(R.styleable.AdSnippet_adsType, 0);
        viewType = a.getInt(R.styleable.AdSnippet_viewType, 0);
        if(a.hasValue(R.styleable.AdSnippet_pkg))
            packageName = a.getString(R.styleable.AdSnippet_pkg);
        // The TypedArray goes back to the system after recycle and must not be read again.
        a.recycle();
        init();
    }

    public AdSnippet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // img_icon and tv_description are only looked up for viewType 1 and stay null otherwise,
        // so output touches them only under the same check.
        if(viewType==1) {
            inflate(getContext(), R.layout.layout_snippet, this);
            img_icon = findViewById(R.id.img_icon);
            tv_description = findViewById(R.id.tv_description);
            if(descTextColor!=-1)
                tv_description.setTextColor(ContextCompat.getColor(getContext(),descTextColor));
        } else {
            inflate(getContext(),R.layout.layout_snippet_short,this);
        }
        // These lookups run after either inflation, so both layouts need card_view, root_layout
        // and tv_name ids.
        card_view = findViewById(R.id.card_view);
        if(cardBackground!=-1)
            card_view.setCardBackgroundColor(ContextCompat.getColor(getContext(),cardBackground));
        rootView = findViewById(R.id.root_layout);
        tv_name = findViewById(R.id.tv_name);
        tv_name.setTextColor(headingTextColor);

        // The request carries the host package, the device id, adsType as text and the target
        // package.
        Map<String, String> map = new HashMap<>();
        map.put("action", NetworkCalls.A_GET_AD_SNIPPET);
        map.put("pkg", getContext().getPackageName());
        map.put("device_id", Utils.deviceId(getContext()));
        map.put("type", String.valueOf(adsType));
        map.put("target", packageName);

        new NetworkCalls(getContext()).execute(map, new VNetResponse() {

            @Override
            public View loader() {
                return rootView;
            }

            @Override
            public void output(String result) {
                try {
                    // The card is made visible whatever the outcome. Failure paths hide rootView
                    // instead.
                    card_view.setVisibility(VISIBLE);
                    JSONObject object = new JSONObject(result);
                    // Only status "RC200" counts as success, and only the first data element is
                    // shown. With three entries, entry 0 is used.
                    if (object.getString("status").equals("RC200")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        if(dataArray.length()>0) {
                            JSONObject o = dataArray.getJSONObject(0);
                            tv_name.setText(o.getString("name"));
                            if(viewType==1) {
                                tv_description.setText(o.getString("description"));
                                Glide.with(getContext()).load(o.getString("icon")).into(img_icon);
                            }
                            // The id comes as a string. A non-numeric value throws, which the
                            // catch below turns into a hidden view.
                            adsId = Integer.parseInt(o.getString("id"));
                            adsPkgName = o.getString("package");
                        } else {
                            rootView.setVisibility(GONE);
                        }
                    } else {
                        rootView.setVisibility(GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rootView.setVisibility(GONE);
                }
            }
        }, true);


        // The listener is attached right away, not after the ad loads.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openPlay(getContext(), adsPkgName);
                sendClick();
            }
        });
    }

    /**
     * Reports the click with the current adsId and ignores the server's reply.
     */
    private void sendClick() {
        Map<String, String> map = new HashMap<>();
        map.put("action", NetworkCalls.A_SEND_CLICK);
        map.put("id", String.valueOf(adsId));
        map.put("pkg", getContext().getPackageName());
        map.put("device_id", Utils.deviceId(getContext()));
        new NetworkCalls(getContext()).execute(map, new VNetResponse() {
            @Override
            public void output(String result) {

            }
        }, false);
    }
}
