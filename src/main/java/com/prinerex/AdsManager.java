/*
 * Lists ads in a vertical RecyclerView inside a custom LinearLayout. The attribute constructor
 * resolves heading color, description and button color ids and the button text, then init inflates
 * the layout and sends an A_GET_ADS request. On an "RC200" response, each data entry becomes an
 * AdsModal, and the list is handed with the styling to AdsListAdapter. A failed status or parse
 * error shows a long toast instead.
 */
package com.prinerex;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.adapter.AdsListAdapter;
import com.lansato.NetworkCalls;
import com.lansato.Utils;
import com.lansato.VNetResponse;
import com.modals.AdsModal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsManager extends LinearLayout {

    private RecyclerView recycler_view;
    /**
     * Only ever appended to and never cleared. The adapter receives this same list object.
     */
    private List<AdsModal> list = new ArrayList<>();
    private int headingTextColor;
    private int descTextColor = -1;
    private int btnTextColor = -1;
    private String btnName;

    public AdsManager(Context context) {
        super(context);
        init();
    }

    public AdsManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdsManager, 0, 0);
        // Same -1 fallback as the heading color. After this block the field holds a color value.
        headingTextColor = a.getResourceId(R.styleable.AdsManager_headingTextColor, -1);

        if (headingTextColor == -1)
            headingTextColor = getResources().getColor(R.color.textPrimary);
        else
            headingTextColor = ContextCompat.getColor(context, headingTextColor);

        // Kept as a resource id, or -1, for the adapter to resolve.
        descTextColor = a.getResourceId(R.styleable.AdsManager_descTextColor, -1);
        // Defaults to the platform white resource rather than -1, so the adapter always sets a
        // button text color when this constructor is used.
        btnTextColor = a.getResourceId(R.styleable.AdsManager_btnTextColor, android.R.color.white);
        // The button text comes from a string resource, falling back to btn_try_app when the
        // attribute is absent.
        int nameId = a.getResourceId(R.styleable.AdsManager_btnName, -1);
        if (nameId == -1)
            btnName = getResources().getString(R.string.btn_try_app);
        else
            btnName = context.getString(nameId);
        a.recycle();
        init();
    }

    public AdsManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_ads_manager, this);
        recycler_view = findViewById(R.id.recycler_view);
        // Vertical and not reversed, so entries appear in response order.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        Map<String, String> map = new HashMap<>();
        map.put("action", NetworkCalls.A_GET_ADS);
        map.put("pkg", getContext().getPackageName());
        map.put("device_id", Utils.deviceId(getContext()));

        new NetworkCalls(getContext()).execute(map, new VNetResponse() {

            @Override
            public View loader() {
                return findViewById(R.id.root_layout);
            }

            @Override
            public void output(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getString("status").equals("RC200")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        // Each entry needs id, name, package, icon and description. A missing key
                        // throws into the catch, leaving earlier entries in the list but setting
                        // no adapter.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject o = dataArray.getJSONObject(i);
                            list.add(new AdsModal(Integer.parseInt(o.getString("id")), o.getString("name"), o.getString("package"), o.getString("icon"), o.getString("description")));
                        }
                        // With an empty data array, no adapter is set and no toast is shown.
                        if(dataArray.length()!=0) {
                            AdsListAdapter adapter = new AdsListAdapter(getContext(), list, headingTextColor, descTextColor, btnTextColor, btnName);
                            recycler_view.setAdapter(adapter);
                        }
                    } else {
                        // Any status other than "RC200" is reported with the same toast as a parse
                        // failure.
                        Toast.makeText(getContext(),"NetworkCalls error, Please try again...",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),"NetworkCalls error, Please try again...",Toast.LENGTH_LONG).show();
                }
            }
        }, true);
    }
}
