/*
 * A reusable RecyclerView adapter that hands view lookup, binding and item counting to a
 * caller-supplied RecycelviewAction. Each new holder calls Initview with its item view,
 * onBindViewHolder passes the holder, the list element at that position and the position to bind,
 * and getItemCount returns whatever size reports. The callback comes in through the constructor
 * and must be non-null before RecyclerView creates any holder.
 */
package com.hk.bridelor.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {


    private Context context;
    private ArrayList<?> itemModelArrayList;
    private int  resource;
  /**
   * Initview runs once per created row view, bind runs on every bind, and size decides how many
   * rows exist.
   */
  public interface RecycelviewAction {
      void Initview(View view);
      void bind(RecyclerView.ViewHolder holder, Object itemModel, int position);
      int size(ArrayList<?> itemModelArrayList);
  }

    RecycelviewAction recycelviewAction;
    public CustomAdapter(Context context, ArrayList<?> typeItemlList, int resource ,
                         RecycelviewAction recycelviewAction) {
        this.context = context;
        itemModelArrayList = typeItemlList;
        this.resource=resource;
        this.recycelviewAction=recycelviewAction;
        }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = inflater.inflate(resource, parent, false);

        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        recycelviewAction.bind(holder,itemModelArrayList.get(position),position);
    }


    @Override
    public int getItemCount()
    {   return recycelviewAction.size(itemModelArrayList); }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
     /**
      * Only swaps the list reference; no change notification is sent from here, so rows refresh
      * only after a notify call.
      */
     public void setItems(ArrayList<?> items)
   {    itemModelArrayList=items; }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, e.g. position 3 is type 3, so a holder is reused
        // only for the position it was created for.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
           super(itemView);
            recycelviewAction.Initview(itemView);
           }
      }

  }
