/*
 * Stand-in for the HListView of the it.sephiroth.android.library.widget library, which no
 * registry here serves: a small horizontal list that shows its adapter's views in one row.
 * Only the members that the app calls.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {
    private final LinearLayout linha;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            preenche();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linha = new LinearLayout(context);
        linha.setOrientation(LinearLayout.HORIZONTAL);
        addView(linha);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        preenche();
    }

    private void preenche() {
        linha.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            linha.addView(adapter.getView(i, null, linha));
        }
    }
}
