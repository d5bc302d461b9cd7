/*
 * Shows a full-screen form for a new customer shipping address and sends it as a Storefront
 * customer address mutation. onStart loads country and region names from the JSON text returned by
 * UiUtil.readJSONFromAsset into two index-aligned lists. The selected country then chooses which
 * region list fills the province spinner. onClick checks the fields and calls addNewAddressMethod.
 * That method's asynchronous callback reports through showMessage on the UI thread. On success the
 * dialog closes and asks the owning ShippingAddressFragment to reload its address list.
 */
package com.galvitro.shojotonics.FashionDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.galvitro.shojotonics.Account.Fragment.ShippingAddressFragment;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewAddressDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Activity mActivity;
    private ShippingAddressFragment shippingAddressFragment;

    private Spinner countrySpinner,provinceSpinner;
    private TextInputEditText fNameEt1,lastNameEt,address1Et,address2Et,cityEt,zipCodeEt;
    /**
     * Holds one region list per country, in the same order as the country spinner's items, so
     * index i of this list belongs to country i.
     */
    private ArrayList<ArrayList<String>> provinceArr_all;
    /**
     * Holds the latest successful mutation result; it is only read inside the enqueue callback
     * that assigns it.
     */
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
    private Storefront.MutationQuery query;
    /**
     * Customer token, read again in each onStart and passed into the address mutation.
     */
    private String accessToken;

    private Button addAddressBtn;
    /**
     * Progress dialog created in addNewAddressMethod and dismissed at the end of that method's
     * network callback.
     */
    private ProgressDialog loading;
    private ImageView backMeDialog;
    private ScrollView mainLayout1456;

    /**
     * The fragment is kept so that a successful create can refresh its list. The activity is used
     * to post UI work from network callbacks onto the main thread.
     */
    public AddNewAddressDialog(Context mContext, Activity mActivity, ShippingAddressFragment shippingAddressFragment) {
        super(mContext, R.style.full_screen_dialog);
        this.mContext=mContext;
        this.mActivity=mActivity;
        this.shippingAddressFragment=shippingAddressFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_address_dialog_design);
        // Keeps the soft keyboard hidden when the dialog opens, even though the form begins with
        // text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        mainLayout1456=findViewById(R.id.mainLayout1456_ids);
        backMeDialog=findViewById(R.id.backMeDialog_ids);
        fNameEt1=findViewById(R.id.fNameEt1_ids);
        lastNameEt=findViewById(R.id.lastNameEt_ids);
        address1Et=findViewById(R.id.address1Et_ids);
        address2Et=findViewById(R.id.address2Et_ids);
        cityEt=findViewById(R.id.cityEt_ids);
        countrySpinner=findViewById(R.id.countrySpinner_ids);
        provinceSpinner=findViewById(R.id.provinceSpinner_ids);
        zipCodeEt=findViewById(R.id.zipCodeEt_ids);
        addAddressBtn=findViewById(R.id.addAddressBtn_ids);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The token and the spinner data are reloaded on every start, so reopening the dialog
        // rebuilds the country adapter from scratch.
        accessToken = UiUtil.getCustomerToken(mContext);
        getCountryWithStates();
        backMeDialog.setOnClickListener(this);
        addAddressBtn.setOnClickListener(this);
        // Selecting the country at position p installs provinceArr_all.get(p) as the province
        // adapter. For example, picking the third country shows the regions of the third JSON
        // entry. The spinner also reports its initial selection once an adapter is set, so the
        // province spinner gets filled without a tap.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, provinceArr_all.get(position));
                provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                provinceSpinner.setAdapter(provinceAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backMeDialog_ids:
                dismiss();
                break;
            case R.id.addAddressBtn_ids:
                // The connection check comes first. When offline, nothing is read from the form
                // and only a snackbar on the scroll layout is shown.
                if(UiUtil.isOnline(mContext)) {
                    String firstName=fNameEt1.getText().toString();
                    String lastName=lastNameEt.getText().toString();
                    String address1=address1Et.getText().toString();
                    String address2=address2Et.getText().toString();
                    String city=cityEt.getText().toString();
                    String country=countrySpinner.getSelectedItem().toString();
                    String province=provinceSpinner.getSelectedItem().toString();
                    String zipCode=zipCodeEt.getText().toString();
                    if(firstName.length()>1 && lastName.length()>1 && address1.length()>1
                            && address2.length()>1 && city.length()>1 && country.length()>1
                            && province.length()>1 && zipCode.length()>1){
                        addNewAddressMethod(firstName,lastName,address1,address2,city,country,province,zipCode);
                    }else {
                        // Otherwise only the first empty field, in form order, is reported, with
                        // one toast per tap.
                        if(firstName.length()==0){
                            Toast.makeText(mContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                        }else if(lastName.length()==0){
                            Toast.makeText(mContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                        }else if(address1.length()==0){
                            Toast.makeText(mContext, "Please fill address 1", Toast.LENGTH_SHORT).show();
                        }else if(address2.length()==0){
                            Toast.makeText(mContext, "Please fill address 2", Toast.LENGTH_SHORT).show();
                        }else if(city.length()==0){
                            Toast.makeText(mContext, "Please fill city", Toast.LENGTH_SHORT).show();
                        }else if(country.length()==0){
                            Toast.makeText(mContext, "Please fill country", Toast.LENGTH_SHORT).show();
                        }else if(province.length()==0){
                            Toast.makeText(mContext, "Please fill province", Toast.LENGTH_SHORT).show();
                        }else if(zipCode.length()==0){
                            Toast.makeText(mContext, "Please fill zipcode", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Snackbar snackbar = Snackbar.make(mainLayout1456, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.CYAN);
                    snackbar.show();
                }
                break;
        }
    }

    private void addNewAddressMethod(String firstName, String lastName, String address1, String address2,
                                     String city, String country, String province, String zipCode) {
        // The progress dialog is not cancelable, so it blocks the form until the callback
        // dismisses it.
        loading = ProgressDialog.show(mContext, "Processing", "Please wait...", false, false);
        query=StoreFrontQuery.addNewAddress(accessToken,firstName,lastName,
                address1,address2,city,country,province,zipCode);
        // The callback has three outcomes for a Success. GraphQL-level errors show the formatted
        // message. Errors from customerAddressCreate show only the first one. Otherwise a success
        // message is shown. A Failure result shows its transport error's message, and the lambda
        // returns null as its result.
        MyApp.mGraphClientInstance().mutateGraph(query).enqueue(graphResponse -> {
            if(graphResponse instanceof GraphCallResult.Success) {
                graphResponseM = (GraphCallResult.Success) graphResponse;
                if (graphResponseM.getResponse().getHasErrors()) {
                    showMessage(graphResponseM.getResponse().getFormattedErrorMessage(),0);
                } else if (graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().size() > 0) {
                    showMessage(graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().get(0).getMessage(),0);
                } else {
                    showMessage("Address create successfully",1);
                }
            } else {
                showMessage(((GraphCallResult.Failure) graphResponse).getError().getMessage(),0);
            }
            // This runs after whichever branch above was taken, so the progress dialog closes
            // whatever the outcome.
            loading.dismiss();
            return null;
        });
    }
    /**
     * A status of 1 means success: the dialog is dismissed and the fragment reloads its addresses
     * before the toast. Any other value only shows the toast. Everything is posted to the UI
     * thread because callers are network callbacks.
     */
    private void showMessage(String message,int status) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (status==1) {
                    dismiss();
                    shippingAddressFragment.getAllAddressList();
                }
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds countryArr and provinceArr_all in one pass over the JSON array, so both stay aligned.
     * Entry i gives country name i from countryName and its region names from each regions
     * element's name. An empty array shows a retry toast and sets no new adapter. A parse error is
     * only printed.
     */
    private void getCountryWithStates() {
        String json = UiUtil.readJSONFromAsset(mContext);
        try {
            JSONArray jsonArr=new JSONArray(json);
            if(jsonArr.length()>0){
                ArrayList<String> countryArr =new ArrayList<>();
                // Replaced on each call, so repeated onStart runs don't append a second set of
                // region lists.
                provinceArr_all =new ArrayList<>();
                for (int i = 0; i < jsonArr.length(); i++) {
                    ArrayList<String> provinceArr =new ArrayList<>();
                    JSONObject jsonObject = jsonArr.optJSONObject(i);
                    String country = jsonObject.optString("countryName");
                    countryArr.add(country);
                    JSONArray regionJsonArray = jsonObject.optJSONArray("regions");
                    for (int j = 0; j < regionJsonArray.length(); j++) {
                        JSONObject jo = regionJsonArray.optJSONObject(j);
                        String province = jo.optString("name");
                        provinceArr.add(province);
                    }
                    provinceArr_all.add(provinceArr);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, countryArr);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countrySpinner.setAdapter(adapter);
            }else {
                Toast.makeText(mContext, "Try again!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
