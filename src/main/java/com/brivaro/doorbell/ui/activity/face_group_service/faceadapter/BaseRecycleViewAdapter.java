/*
 * Abstract base for RecyclerView adapters that gives subclasses a protected, initially empty items
 * list and adds no behaviour.
 */
package com.brivaro.doorbell.ui.activity.face_group_service.faceadapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class  BaseRecycleViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List items = new ArrayList<>();
}
