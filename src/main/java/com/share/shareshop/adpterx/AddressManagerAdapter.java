/*
 * Shows one row per address type, each with an icon, a type name, an add button and a nested
 * ListView of that type's addresses backed by its own AddressAdapter. Clicks on the add button and
 * taps on a nested address go to the AddressManagerLienter given at construction: onAction gets
 * the row position and the type as text, and onUpdate gets the tapped address model. Each row view
 * builds its nested adapter once, and buildData points it at the new type's list.
 */
package com.share.shareshop.adpterx;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.adh.model.CommonlyUsedAddressModelType;

public class AddressManagerAdapter extends ABaseAdapter<CommonlyUsedAddressModelType> {
    private Activity acty;
    private AppContext appContext;
    private AddressManagerLienter addAddressLienter;

    public AddressManagerAdapter(Activity context, AddressManagerLienter addAddressLienter) {
        super(context, R.layout.uc_address_manager_item);
        acty = context;
        this.addAddressLienter = addAddressLienter;
        // The application object must be an AppContext, or this cast throws ClassCastException.
        this.appContext = (AppContext) context.getApplicationContext();
    }

    @Override
    protected IViewHolder<CommonlyUsedAddressModelType> getViewHolder() {
        return new AddressManagerViewHolder();
    }


    /**
     * One listener for every add button; the row is read from the ItemData tag set in buildData.
     */
    private View.OnClickListener addAddressL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ItemData itemData = (ItemData) v.getTag();
            // The second argument is the row model's Type as text, so Type 2 gives "2"; the
            // listener is called without a null check, so one must be passed to the constructor.
            String position = String.valueOf(((CommonlyUsedAddressModelType) itemData.obj).Type);
            addAddressLienter.onAction(itemData.position, position);
        }
    };


    private class AddressManagerViewHolder implements IViewHolder<CommonlyUsedAddressModelType> {
        private TextView textTypeName;
        private ImageView imgIco;
        private Button btnAdd;
        private ListView listView;
        private AddressAdapter adapter;

        @Override
        public void createView(View v) {
            btnAdd = (Button) v.findViewById(R.id.btn_add_address);
            listView = (ListView) v.findViewById(R.id.listView);
            textTypeName = (TextView) v.findViewById(R.id.text_address_type);
            imgIco = (ImageView) v.findViewById(R.id.img_ico);

            // Built once per inflated row view, so a recycled row keeps its nested adapter and
            // delete handler and only swaps the list in buildData.
            adapter = new AddressAdapter(appContext, getContext());
            adapter.setDelAddressLienter(appContext, new AddressAdapter.SimpleDelAddressLisenter(acty, adapter));
            listView.setAdapter(adapter);
            // Each UpdateAddress holds this row's nested adapter, so the clicked position indexes
            // that type's addresses.
            listView.setOnItemClickListener(new UpdateAddress(adapter));
        }


        @Override
        public void buildData(int position, CommonlyUsedAddressModelType obj) {
            imgIco.setImageResource(obj.getIcoResId());
            textTypeName.setText(obj.getTypeName());

            // The ItemData is reused across rebinds of the same recycled button.
            ItemData itemData = (ItemData) btnAdd.getTag();
            if (itemData == null) {
                itemData = new ItemData();
            }
            itemData.position = position;
            itemData.obj = obj;
            btnAdd.setTag(itemData);
            btnAdd.setOnClickListener(addAddressL);
            // The nested adapter shows obj.addressList itself, so addressList must not be null,
            // and an address deleted there stays deleted when the row is bound again.
            adapter.setList(obj.addressList);
        }


    }


    private class UpdateAddress implements AdapterView.OnItemClickListener {
        private AddressAdapter adapter;

        private UpdateAddress(AddressAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the nested list, so getItem reads from the addresses
            // currently bound to that row.
            addAddressLienter.onUpdate(adapter.getItem(position));
        }
    }

    /**
     * onAction carries the type as text for adding, and onUpdate carries an existing address for
     * editing.
     */
    public interface AddressManagerLienter extends OnItemActionLisenter<String> {
        void onUpdate(CommonlyUsedAddressModel model);
    }

}
