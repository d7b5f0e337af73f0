/*
 * Shows a vertical list of products in a RecyclerView. onCreateView reads the product list from
 * the "foreign" argument and builds a ProductAdapter with the context stored in onAttach.
 * setProducts replaces the adapter's data later.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.ProductAdapter;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;

import java.util.ArrayList;
import java.util.List;

public class ForeignFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    private LinearLayoutManager layoutManager;
    private Context context;
    private ProductAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned for the fragment manager to attach.
        View view = inflater.inflate(R.layout.tab_content, null, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        // Expects arguments with a serializable product list under "foreign", supplied when the
        // fragment is created.
        ArrayList<Product> results = (ArrayList<Product>) bundle.getSerializable("foreign");

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(layoutManager);

        adapter = new ProductAdapter(context, results);
        recycler_view.setAdapter(adapter);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Works only after onCreateView, because the adapter is created there.
     */
    public void setProducts(List<Product> products) {
        adapter.updateProducts(products);
        adapter.notifyDataSetChanged();
    }
}
