/*
 * Lists the signed-in customer's saved mailing addresses from the Storefront API and lets the
 * customer add, edit or delete them, or mark one as default. The edit and add forms are
 * full-screen dialogs declared as inner classes. onStart calls getAllAddressList, whose network
 * callback builds one model per address and hands the list to showMessage on the UI thread, which
 * builds the adapter and wires its click callbacks. The customer token and the address list are
 * fragment fields that the dialogs read, so the list must be loaded before an update dialog opens
 * at a list position.
 */
package com.galvitro.shojotonics.Account.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.Storefront;
import com.shopify.graphql.support.ID;
import com.galvitro.shojotonics.Account.Adapter.ShippingAddressAdapter;
import com.galvitro.shojotonics.Account.Model.ShippingAddressModel;
import com.galvitro.shojotonics.R;
import com.galvitro.shojotonics.Utility.HomeProgress;
import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.shojotonics.Utility.StoreFrontQuery;
import com.galvitro.shojotonics.Utility.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in customer's saved addresses and hosts the add and update dialogs. Every
 * delete or default request and every successful update ends in showMessageUP, which fetches the
 * list again so the screen follows the server's copy.
 */
public class ShippingAddressFragment extends Fragment implements View.OnClickListener
{
    /**
     * Set in onAttach(Context); used for toasts, dialogs, adapters and reading the customer token.
     */
    private Context mContext;
    /**
     * Set in onAttach(Activity); used for the back press and for every runOnUiThread call in the
     * fragment and in both dialogs.
     */
    private Activity mActivity;
    private View pView;
    private ProgressDialog loading;
    private NestedScrollView shippingAddressLay;
    private ImageView backMeIcon;
    private TextView toolBarTitleTvBack;
    private HomeProgress dataProgress;

    private Button addNewAddressBtn;
    /**
     * Replaced by a new list on each getAllAddressList call. The adapter shows it, and
     * UpdateAddressDialog reads a model from it by the adapter position it was given.
     */
    private ArrayList<ShippingAddressModel> shippingAddressModels_all;
    private ShippingAddressAdapter shippingAddressAdapter;
    private RecyclerView myAddressRecycler;
    /**
     * The last address-list query built; kept as a field, but each fetch builds a new one.
     */
    private Storefront.QueryRootQuery query;
    private GraphCallResult.Success<Storefront.QueryRoot> graphResponseR;
    /**
     * Read once in onActivityCreated and passed to every query and mutation the fragment sends.
     */
    private String accessToken;
    /**
     * Reassigned to a new model for each address edge while the list is built.
     */
    private ShippingAddressModel shippingAddressModel;
    /**
     * Shared by the delete and default mutations and by UpdateAddressDialog.updateCustomerAddress,
     * each of which assigns it before enqueueing.
     */
    private Storefront.MutationQuery queryM;
    /**
     * Only assigned, never cleared, so it holds the most recent default address ID any fetch has
     * returned.
     */
    private ID defaultAddressID;
    private GraphCallResult.Success<Storefront.Mutation> graphResponseM;

    @Override
    public void onAttach(Context context)
    {
        // The super call matters: the androidx Fragment's onAttach(Context) forwards to
        // onAttach(Activity) when the host is an activity, which is where mActivity is set.
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        pView = inflater.inflate(R.layout.shipping_address_fragment_design,container,false);
        shippingAddressLay = pView.findViewById(R.id.shippingAddressLay_ids);
        backMeIcon = pView.findViewById(R.id.backMeIcon_ids);
        toolBarTitleTvBack = pView.findViewById(R.id.toolBarTitleTvBack_ids);
        addNewAddressBtn = pView.findViewById(R.id.addNewAddressBtn_ids);
        myAddressRecycler = pView.findViewById(R.id.myAddressRecycler_ids);
        dataProgress = pView.findViewById(R.id.dataProgress_ids);


        // Set to true while this view exists and back to false in onDetach.
        MyApp.isExit = true;

        return pView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Read here, after attach, because reading the token needs mContext; onStart runs later,
        // so the first list fetch already has it.
        accessToken = UiUtil.getCustomerToken(mContext);


    }

    @Override
    public void onStart()
    {
        // onStart runs each time the fragment becomes visible again, so the listeners are set and
        // the address list is fetched again on each return to this screen.
        super.onStart();
        toolBarTitleTvBack.setText("Shipping Address");
        backMeIcon.setOnClickListener(this);
        addNewAddressBtn.setOnClickListener(this);
        myAddressRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL,false));
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout.
        myAddressRecycler.setHasFixedSize(true);
        getAllAddressList();
    }

    @Override
    public void onClick(View v)
    {
        int view_id = v.getId();

        switch (view_id){
            case R.id.backMeIcon_ids:
                mActivity.onBackPressed();
                break;
            case R.id.addNewAddressBtn_ids:

                // The add dialog is built on the fragment's context and activity; on success it
                // calls back into getAllAddressList.
                AddNewAddressDialog addNewAddressDialog = new AddNewAddressDialog(mContext,mActivity);
                addNewAddressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                addNewAddressDialog.setCanceledOnTouchOutside(true);
                Window window = addNewAddressDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                addNewAddressDialog.show();
                // The size is applied after show(), copying the window's current attributes so the
                // bottom gravity and animation stay and only width and height change to fill the
                // screen.
                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(window.getAttributes());
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(wlp);

                break;
        }
    }

    /**
     * Fetches the default address ID and all addresses in one query. All UI changes are posted
     * through showMessage or showErrorMessage.
     */
    public void getAllAddressList()
    {

        // Built with the customer token; the callback below reads the customer's default address
        // and address edges from the same response.
        query = StoreFrontQuery.getCustomerAllAddress(accessToken);
        // A fresh list is assigned before the request is sent; the callback fills it and
        // showMessage hands it to a new adapter.
        shippingAddressModels_all = new ArrayList<>();

        // The callback is a Kotlin function type, so the lambda must return null. It checks three
        // outcomes in turn: transport failure, GraphQL errors, and a response with no customer.
        MyApp.mGraphClientInstance().queryGraph(query).enqueue(graphResponse->{
            if (graphResponse instanceof GraphCallResult.Success)
            {
                graphResponseR = (GraphCallResult.Success<Storefront.QueryRoot>)graphResponse;
                // No customer answers to an expired or invalid token, and the customer is asked to
                // log in.
                if(!graphResponseR.getResponse().getHasErrors() && graphResponseR.getResponse().getData().getCustomer() == null)
                {
                    showErrorMessage("Please login first!");
                }else if(!graphResponseR.getResponse().getHasErrors())
                {
                    // get default address id
                    Storefront.MailingAddress mAddress = graphResponseR.getResponse().getData().getCustomer().getDefaultAddress();
                    // With no default address the field is left as it was.
                    if(mAddress!=null)
                        defaultAddressID = mAddress.getId();

                    // get all added address
                    for(Storefront.MailingAddressEdge mEdges : graphResponseR.getResponse().getData().getCustomer().getAddresses().getEdges())
                    {
                        // Each edge node becomes one model, copied field by field in the order the
                        // server returned them.
                        shippingAddressModel = new ShippingAddressModel();
                        ID addressID = mEdges.getNode().getId();
                        shippingAddressModel.setAddressID(addressID);
                        shippingAddressModel.setFirstName(mEdges.getNode().getFirstName());
                        shippingAddressModel.setLastName(mEdges.getNode().getLastName());
                        shippingAddressModel.setAddressOne(mEdges.getNode().getAddress1());
                        shippingAddressModel.setAddressTwo(mEdges.getNode().getAddress2());
                        shippingAddressModel.setCity(mEdges.getNode().getCity());
                        shippingAddressModel.setCountry(mEdges.getNode().getCountry());
                        shippingAddressModel.setProvince(mEdges.getNode().getProvince());
                        shippingAddressModel.setZipCode(mEdges.getNode().getZip());

                        // When no default ID is known, setDefault is not called for any model.
                        // Example: default ID X and edges A, X, B give false, true, false.
                        if(defaultAddressID!=null)
                        {
                            if(defaultAddressID.equals(addressID))
                                shippingAddressModel.setDefault(true);
                            else
                                shippingAddressModel.setDefault(false);
                        }

                        // getFormatted returns the address as a list of lines; toString turns that
                        // list into one string for display.
                        shippingAddressModel.setFormattedAddress(mEdges.getNode().getFormatted().toString());

                        shippingAddressModels_all.add(shippingAddressModel);
                    }
                    // Reached even when the customer has no addresses, which yields an empty
                    // adapter and ends the progress view.
                    showMessage();
                }else
                {
                    // Errors at the GraphQL level come back as one formatted text.
                    showErrorMessage(graphResponseR.getResponse().getFormattedErrorMessage());
                }
            }else
            {
                // A transport or network failure; only its message is shown.
                showErrorMessage(((GraphCallResult.Failure) graphResponse).getError().getMessage());
            }
            return null;
        });
    }
    private void showMessage()
    {
        // Posts to the UI thread because the list callback is not handled on it.
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The progress view is hidden and the content shown before the adapter is
                // attached.
                dataProgress.setVisibility(View.GONE);
                shippingAddressLay.setVisibility(View.VISIBLE);

                // A new adapter is made for each fetch, so its click callback below is registered
                // again each time.
                shippingAddressAdapter = new ShippingAddressAdapter(mContext,shippingAddressModels_all);
                myAddressRecycler.setAdapter(shippingAddressAdapter);
                shippingAddressAdapter.notifyDataSetChanged();
                shippingAddressAdapter.onAddressClicked(new ShippingAddressAdapter.onItemClickedInterface()
                {
                    @Override
                    public void deleteAddress(ID addressID)
                    {
                        // A confirmation is shown first; only the Yes button sends the delete
                        // mutation.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Are you sure want to delete this address?");
                        builder.setCancelable(true);
                        builder.setIcon(R.drawable.app_icon);
                        builder.setTitle(R.string.app_name);

                        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int which)
                            {
                                // The ID comes from the row the adapter reported, not from a
                                // position, so a reorder before the answer cannot delete the wrong
                                // address.
                                deleteMyAddress(addressID);
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog,int which)
                            {
                                // No sends nothing and just closes the dialog.
                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }

                    @Override
                    public void updateAddress(ID addressID,int position)
                    {
                        // The position indexes shippingAddressModels_all, the list this adapter
                        // was built from, and the dialog copies that model's fields into its form.
                        UpdateAddressDialog updateAddressDialog = new UpdateAddressDialog(mContext,mActivity,addressID,position);
                        updateAddressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        updateAddressDialog.setCanceledOnTouchOutside(true);
                        Window window = updateAddressDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        updateAddressDialog.show();
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        wlp.copyFrom(window.getAttributes());
                        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        window.setAttributes(wlp);
                    }

                    @Override
                    public void updateDefaultAddress(ID addressID)
                    {
                        // No confirmation is asked before changing the default.
                        setMyDefaultAddress(addressID);
                    }
                });

            }
        });
    }

    /**
     * Sends the delete mutation for one address ID and reports the outcome through showMessageUP,
     * which also reloads the list whatever the outcome.
     */
    public void deleteMyAddress(ID addressID)
    {
       // Non-cancelable progress dialog: the two false arguments mean not indeterminate and not
       // cancelable, so the screen stays blocked until the callback dismisses it.
       loading = ProgressDialog.show(mContext,"Processing","Please wait...",false,false);

       queryM = StoreFrontQuery.deleteAddress(addressID,accessToken);
       MyApp.mGraphClientInstance().mutateGraph(queryM).enqueue(graphResponse->{
           if (graphResponse instanceof GraphCallResult.Success)
           {
               graphResponseM = (GraphCallResult.Success<Storefront.Mutation>)graphResponse;
               // getHasErrors covers GraphQL-level errors; a rejected request with no such errors
               // carries its reason in the mutation's user errors instead.
               if(!graphResponseM.getResponse().getHasErrors())
               {
                   // A rejected delete comes back with user errors; the first is shown.
                   List<Storefront.UserError> userErrors = graphResponseM.getResponse().getData().getCustomerAddressDelete().getUserErrors();
                   showMessageUP(userErrors.isEmpty() ? "Address delete successfully" : userErrors.get(0).getMessage());
               }else
               {
                   showMessageUP(graphResponseM.getResponse().getFormattedErrorMessage());
               }
           }else
           {
               showMessageUP(((GraphCallResult.Failure) graphResponse).getError().getMessage());
           }
           // Each branch above posts its message and then reaches this line, so the progress
           // dialog closes whichever way the request ended.
           loading.dismiss();
           return null;
       });
    }

    /**
     * Sends the default-address mutation for one address ID; like delete, every outcome ends in
     * showMessageUP and a fresh list that shows the new default.
     */
    public void setMyDefaultAddress(ID addressID)
    {
        // Same blocking progress dialog as delete; both store it in the one loading field.
        loading = ProgressDialog.show(mContext,"Processing","Please wait...",false,false);
        queryM = StoreFrontQuery.setDefaultAddress(addressID,accessToken);

        MyApp.mGraphClientInstance().mutateGraph(queryM).enqueue(graphResponse->{
            if (graphResponse instanceof GraphCallResult.Success)
            {
                graphResponseM = (GraphCallResult.Success<Storefront.Mutation>)graphResponse;
                if(!graphResponseM.getResponse().getHasErrors())
                {
                    // A rejected change comes back with user errors; the first is shown.
                    List<Storefront.UserError> userErrors = graphResponseM.getResponse().getData().getCustomerDefaultAddressUpdate().getUserErrors();
                    showMessageUP(userErrors.isEmpty() ? "Address default successfully" : userErrors.get(0).getMessage());
                }else
                {
                    showMessageUP(graphResponseM.getResponse().getFormattedErrorMessage());
                }
            }else
            {
                showMessageUP(((GraphCallResult.Failure) graphResponse).getError().getMessage());
            }
            // Closed after the message is posted, on every branch.
            loading.dismiss();
            return null;
        });
    }
    /**
     * Shows the message, ends the progress view and fetches the list again, for success and
     * failure alike. Example: a delete that fails with a network error still shows that error and
     * reloads the list.
     */
    private void showMessageUP(String message)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                dataProgress.setVisibility(View.GONE);
                shippingAddressLay.setVisibility(View.VISIBLE);
                // Only enqueues the list query; the list on screen changes when that query's
                // callback reaches showMessage.
                getAllAddressList();
            }
        });

    }
    /**
     * Runs on the UI thread. For a list request that failed: it shows the text and ends the
     * progress view, without fetching the list again.
     */
    private void showErrorMessage(String errorMessage)
    {
        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                dataProgress.setVisibility(View.GONE);
                shippingAddressLay.setVisibility(View.VISIBLE);
            }
        });
    }
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Resets the flag set in onCreateView.
        MyApp.isExit = false;
    }

    /**
     * Full-screen blank address form. The country spinner is filled from a JSON asset and the
     * province spinner follows the chosen country. Valid input is sent as a create mutation; on
     * success the dialog closes and the fragment's list is fetched again.
     */
    public class AddNewAddressDialog extends Dialog implements View.OnClickListener
    {
        private Context pContext;
        private Activity pActivity;
        private ScrollView mainLayout1456;
        private ImageView backMeDialog;
        private TextInputEditText    fNameEt1, lastNameEt,address1Et,address2Et,cityEt,zipCodeEt;
        private Spinner  countrySpinner,provinceSpinner;
                /**
                 * These two fields have the same names as fields of the fragment and hide them
                 * inside this dialog, so query and graphResponseM here mean the dialog's own.
                 */
                private Storefront.MutationQuery query;
                private GraphCallResult.Success<Storefront.Mutation> graphResponseM;
        /**
         * Parallel to the country spinner: index i holds the region names of the country at
         * spinner position i.
         */
        private ArrayList<ArrayList<String>> provinceArr_all;
        private Button addAddressBtn;
        private ProgressDialog loading;
        /**
         * Read in onStart, separately from the fragment's copy.
         */
        private String accessToken;

        public AddNewAddressDialog(@NonNull Context context,Activity activity)
        {
            // Uses the full_screen_dialog style; the fragment also widens the window to fill the
            // screen after showing it.
            super(context, R.style.full_screen_dialog);
            this.pContext = context;
            this.pActivity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.add_new_address_dialog_design);
            // Keeps the soft keyboard closed when the dialog first appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mainLayout1456 = findViewById(R.id.mainLayout1456_ids);
            backMeDialog = findViewById(R.id.backMeDialog_ids);
            fNameEt1 = findViewById(R.id.fNameEt1_ids);
            lastNameEt = findViewById(R.id.lastNameEt_ids);
            address1Et = findViewById(R.id.address1Et_ids);
            address2Et = findViewById(R.id.address2Et_ids);
            cityEt = findViewById(R.id.cityEt_ids);
            countrySpinner = findViewById(R.id.countrySpinner_ids);
            provinceSpinner = findViewById(R.id.provinceSpinner_ids);
            zipCodeEt = findViewById(R.id.zipCodeEt_ids);
            addAddressBtn = findViewById(R.id.addAddressBtn_ids);

        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // Read on each start of the dialog, before any request can be made.
            accessToken = UiUtil.getCustomerToken(pContext);

            // Fills provinceArr_all and the country spinner before the selection listener is
            // attached; the listener indexes that list by country position.
            getCountryWithStates();

            backMeDialog.setOnClickListener(this);
            addAddressBtn.setOnClickListener(this);

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Rebuilds the province list for each country choice. Example: choosing the
                    // country at position 2 shows the names in provinceArr_all.get(2), and the
                    // province shown goes back to that list's first entry.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item,provinceArr_all.get(position));
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    provinceSpinner.setAdapter(spinnerArrayAdapter);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }

        @Override
        protected void onStop()
        {
            super.onStop();

        }

        @Override
        public void onClick(View v)
        {
            int view_id = v.getId();

            switch (view_id){
                case R.id.backMeDialog_ids:
                    dismiss();
                    break;
                case R.id.addAddressBtn_ids:

                    // Connectivity is checked before the form is read; offline, nothing is sent
                    // and a snackbar is shown instead.
                    if(UiUtil.isOnline(pContext))
                    {

                        String fName =  fNameEt1.getText().toString();
                        String lName = lastNameEt.getText().toString();
                        String add1 = address1Et.getText().toString();
                        String add2 = address2Et.getText().toString();
                        String cityN = cityEt.getText().toString();
                        // Country and province come from the spinners' selected items rather than
                        // from typed text.
                        String countryN =  countrySpinner.getSelectedItem().toString();
                        String provinceN = provinceSpinner.getSelectedItem().toString();
                        String zipCode = zipCodeEt.getText().toString();


                        // Each value needs at least two characters before the create mutation is
                        // sent. The checks below name only the first empty field, in form order.
                        if(fName.length()>1 && lName.length()>1 && add1.length()>1 && add2.length()>1 && cityN.length()>1 && countryN.length()>1 && provinceN.length()>1 && zipCode.length()>1)
                        {
                            addNewAddressMethod(fName,lName,add1,add2,cityN,countryN,provinceN,zipCode);
                        }else
                        {
                            if(fName.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                            }else if(lName.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                            }else if(add1.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill address 1", Toast.LENGTH_SHORT).show();
                            }else if(add2.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill address 2", Toast.LENGTH_SHORT).show();
                            }else if(cityN.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill city", Toast.LENGTH_SHORT).show();
                            }else if(countryN.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill country", Toast.LENGTH_SHORT).show();
                            }
                            else if(provinceN.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill province", Toast.LENGTH_SHORT).show();
                            }
                            else if(zipCode.length()==0)
                            {
                                Toast.makeText(pContext, "Please fill zipcode", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else
                    {
                    // Anchored on the dialog's own scroll view so it appears over the dialog
                    // rather than the fragment.
                    Snackbar mSnackBar = Snackbar.make(mainLayout1456, pContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                    mSnackBar.setActionTextColor(Color.CYAN);
                    mSnackBar.show();
                    }
                    break;
            }

        }

        /**
         * Sends the create mutation with the form values and the token, and reports through this
         * dialog's showMessage with status 1 for success and 0 otherwise.
         */
        private void addNewAddressMethod(String fName, String lName, String add1, String add2, String cityN, String countryN, String provinceN, String zipCode)
        {
            // Blocks the dialog until the callback dismisses it.
            loading = ProgressDialog.show(pContext,"Processing","Please wait...",false,false);
            query = StoreFrontQuery.addNewAddress(accessToken,fName,lName,add1,add2,cityN,countryN,provinceN,zipCode);
            MyApp.mGraphClientInstance().mutateGraph(query).enqueue(graphResponse->{
                if (graphResponse instanceof GraphCallResult.Success)
                {
                    graphResponseM = (GraphCallResult.Success<Storefront.Mutation>)graphResponse;
                    // Checked in order: GraphQL errors first, then the mutation's user errors, and
                    // only then success.
                    if(graphResponseM.getResponse().getHasErrors())
                    {
                        showMessage(graphResponseM.getResponse().getFormattedErrorMessage(),0);
                    }else if(!graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().isEmpty())
                    {
                        // A rejected address comes back with user errors; only the first is shown.
                        Storefront.UserError mUserError = graphResponseM.getResponse().getData().getCustomerAddressCreate().getUserErrors().get(0);
                        showMessage(mUserError.getMessage(),0);
                    }else
                    {
                        // Status 1 is the only value that closes the dialog and reloads the
                        // fragment's list.
                        showMessage("Address create successfully",1);
                    }
                }
                else
                {
                    showMessage(((GraphCallResult.Failure) graphResponse).getError().getMessage(),0);
                }
                // Each branch above reaches this line, so the progress dialog closes on every
                // outcome.
                loading.dismiss();
                return null;
            });
        }

        /**
         * Runs on the fragment's activity thread. Status 1 closes the dialog and fetches the
         * fragment's list again; any other status keeps the dialog open with the entered values so
         * the customer can correct them.
         */
        void showMessage(String message,int status)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    if(status==1)
                    {
                        dismiss();
                        // The fragment's method, reachable because this is an inner class; it
                        // replaces shippingAddressModels_all with a fresh copy from the server.
                        getAllAddressList();
                    }
                    Toast.makeText(pContext, message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Parses the JSON asset as an array of objects, each with countryName and a regions array
         * of objects with name. Example: one entry with countryName A and regions R1, R2 gives
         * countries [A] and provinces [[R1, R2]]. Missing names become empty strings through
         * optString.
         */
        private void getCountryWithStates()
        {
            String myJsonResponse = UiUtil.readJSONFromAsset(pContext);

            try {
                JSONArray jsonArray = new JSONArray(myJsonResponse);
                // An empty array shows a toast and leaves the country spinner without an adapter.
                if (jsonArray.length()>0)
            {

                ArrayList<String>  countryArr_all = new ArrayList<>();
                // Rebuilt on each call, so calling it again on a later onStart replaces the lists
                // rather than appending to them.
                provinceArr_all =  new ArrayList<>();

                for(int i = 0; i<jsonArray.length(); i++)
                {
                    ArrayList<String>  provinceArr_one =  new ArrayList<>();
                    JSONObject country_obj = jsonArray.optJSONObject(i);
                    countryArr_all.add(country_obj.optString("countryName"));
                    JSONArray regionArr = country_obj.optJSONArray("regions");
                    for(int j = 0;j<regionArr.length();j++)
                    {
                        JSONObject states__obj = regionArr.optJSONObject(j);
                        provinceArr_one.add(states__obj.optString("name"));
                    }
                    provinceArr_all.add(provinceArr_one);
                }


                // Set only after all countries are read, so spinner position i always lines up
                // with provinceArr_all index i.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(pContext, android.R.layout.simple_spinner_item,countryArr_all);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                countrySpinner.setAdapter(spinnerArrayAdapter);

            }else
            {
                Toast.makeText(pContext, "Try again!", Toast.LENGTH_SHORT).show();
            }

            } catch (JSONException e) {
                // A parse failure is only logged; the spinners are left as they were.
                e.printStackTrace();
            }

        }
    }


    /**
     * Full-screen form for editing one saved address, prefilled from the model at the given list
     * position. It sends an update mutation for addressID; success goes through the fragment's
     * showMessageUP and a list reload, other outcomes only close the dialog with a message.
     */
    public class UpdateAddressDialog extends Dialog implements View.OnClickListener
    {
        private Context oContext;
        private Activity oActivity;
        private ScrollView mainLayout1456;
        private ImageView backMeDialog;
        private TextInputEditText    fNameEt1, lastNameEt,address1Et,address2Et,cityEt,zipCodeEt;
        private Spinner countrySpinner,provinceSpinner;

        private ArrayList<ArrayList<String>> provinceArr_all;
        private Button addAddressBtn;
        private ProgressDialog loading;
        private String accessToken;
        /**
         * Package-visible rather than private; only this dialog uses it in the code here.
         */
        GraphCallResult.Success<Storefront.Mutation> graphResponseM;
        /**
         * The ID of the address being edited, from the adapter's callback; it is the one sent in
         * the update.
         */
        ID addressID;
        /**
         * Index into the fragment's shippingAddressModels_all at the time the dialog was opened.
         */
        int position;

        public UpdateAddressDialog(@NonNull Context context,Activity activity,ID addressID,int position)
        {
            super(context, R.style.full_screen_dialog);
            this.oContext = context;
            this.oActivity = activity;
            this.addressID = addressID;
            this.position = position;

        }

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.update_address_dialog_design);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            mainLayout1456 = findViewById(R.id.mainLayout1456_ids);
            backMeDialog = findViewById(R.id.backMeDialog_ids);
            fNameEt1 = findViewById(R.id.fNameEt1_ids);
            lastNameEt = findViewById(R.id.lastNameEt_ids);
            address1Et = findViewById(R.id.address1Et_ids);
            address2Et = findViewById(R.id.address2Et_ids);
            cityEt = findViewById(R.id.cityEt_ids);
            countrySpinner = findViewById(R.id.countrySpinner_ids);
            provinceSpinner = findViewById(R.id.provinceSpinner_ids);
            zipCodeEt = findViewById(R.id.zipCodeEt_ids);
            addAddressBtn = findViewById(R.id.addAddressBtn_ids);
        }

        @Override
        protected void onStart()
        {
            super.onStart();
            // Read on each start of the dialog, like the add form.
            accessToken = UiUtil.getCustomerToken(oContext);

            // Must run before the saved country is selected below, since that selection looks the
            // name up in the adapter this call sets.
            getCountryWithStates();

            // Reads the saved values from the fragment's current list; if that list was replaced
            // by a newer fetch, the position refers to the newer list.
            String firstName = shippingAddressModels_all.get(position).getFirstName();
            String lastName = shippingAddressModels_all.get(position).getLastName();
            String AddressOne = shippingAddressModels_all.get(position).getAddressOne();
            String AddressTwo = shippingAddressModels_all.get(position).getAddressTwo();
            String city = shippingAddressModels_all.get(position).getCity();
            String zipCode = shippingAddressModels_all.get(position).getZipCode();
            String country = shippingAddressModels_all.get(position).getCountry();
            String province = shippingAddressModels_all.get(position).getProvince();

            // Text fields are filled directly; country and province go through spinner selection
            // instead.
            fNameEt1.setText(firstName);
            lastNameEt.setText(lastName);
            address1Et.setText(AddressOne);
            address2Et.setText(AddressTwo);
            cityEt.setText(city);
            zipCodeEt.setText(zipCode);
            // The saved country and province are chosen in the spinners; a name the list lacks
            // leaves its first entry.
            countrySpinner.setSelection(Math.max(0, ((ArrayAdapter<String>) countrySpinner.getAdapter()).getPosition(country)));

            // Listeners are attached after the form is filled, so filling it does not trigger a
            // click.
            backMeDialog.setOnClickListener(this);
            addAddressBtn.setOnClickListener(this);

            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    // Each country choice rebuilds the province list and tries to select the saved
                    // province by name. Example: if the saved province is not in the new country's
                    // list, getPosition returns -1, Math.max turns it into 0, and the first region
                    // is selected.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(oContext, android.R.layout.simple_spinner_item,provinceArr_all.get(position));
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    provinceSpinner.setAdapter(spinnerArrayAdapter);
                    provinceSpinner.setSelection(Math.max(0, spinnerArrayAdapter.getPosition(province)));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {

                }
            });
        }

        @Override
        protected void onStop()
        {
            super.onStop();

        }

        @Override
        public void onClick(View v)
        {
            int view_id = v.getId();

            switch (view_id){
                case R.id.backMeDialog_ids:
                    dismiss();
                    break;
                case R.id.addAddressBtn_ids:

                    // Checked before reading the form; offline, nothing is sent and a snackbar is
                    // shown.
                    if(UiUtil.isOnline(oContext))
                    {

                        String fName =  fNameEt1.getText().toString();
                        String lName = lastNameEt.getText().toString();
                        String add1 = address1Et.getText().toString();
                        String add2 = address2Et.getText().toString();
                        String cityN = cityEt.getText().toString();
                        String countryN =  countrySpinner.getSelectedItem().toString();
                        String provinceN = provinceSpinner.getSelectedItem().toString();
                        String zipCode = zipCodeEt.getText().toString();


                        // The same two-character rule as the add form applies before the update is
                        // sent.
                        if(fName.length()>1 && lName.length()>1 && add1.length()>1 && add2.length()>1 && cityN.length()>1 && countryN.length()>1 && provinceN.length()>1 && zipCode.length()>1)
                        {
                            updateCustomerAddress(fName,lName,add1,add2,cityN,countryN,provinceN,zipCode);
                        }else
                        {
                            if(fName.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill first name", Toast.LENGTH_SHORT).show();
                            }else if(lName.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill last name", Toast.LENGTH_SHORT).show();
                            }else if(add1.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill address 1", Toast.LENGTH_SHORT).show();
                            }else if(add2.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill address 2", Toast.LENGTH_SHORT).show();
                            }else if(cityN.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill city", Toast.LENGTH_SHORT).show();
                            }else if(countryN.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill country", Toast.LENGTH_SHORT).show();
                            }
                            else if(zipCode.length()==0)
                            {
                                Toast.makeText(oContext, "Please fill zipcode", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }else
                    {
                        // Uses the fragment's context for the string, unlike the toasts above,
                        // which use oContext.
                        Snackbar mSnackBar = Snackbar.make(mainLayout1456, mContext.getResources().getString(R.string.no_internet), Snackbar.LENGTH_LONG);
                        mSnackBar.setActionTextColor(Color.CYAN);
                        mSnackBar.show();
                    }
                    break;
            }
        }

        /**
         * Sends the update for addressID using the fragment's shared queryM field. Every outcome
         * closes the dialog; only a success also reloads the list.
         */
        void updateCustomerAddress(String fName,String lName,String add1,String add2,String cityN,String countryN,String provinceN,String zipN)
        {
            // Blocks the dialog until the callback dismisses it.
            loading = ProgressDialog.show(oContext,"Processing","Please wait...",false,false);
            // The arguments carry the edited form values for the fixed addressID.
            queryM =StoreFrontQuery.updateAddress(accessToken,addressID,fName,lName,add1,add2,cityN,countryN,provinceN,zipN);

            MyApp.mGraphClientInstance().mutateGraph(queryM).enqueue(graphResponse->{
                if (graphResponse instanceof GraphCallResult.Success)
                {
                    graphResponseM = (GraphCallResult.Success<Storefront.Mutation>)graphResponse;
                    if(!graphResponseM.getResponse().getHasErrors())
                    {
                        // Success goes through the fragment's showMessageUP, which also reloads
                        // the address list. Errors, and the first user error of a rejected
                        // address, go through this dialog's own showMessage, which only closes the
                        // dialog and shows the text.
                        List<Storefront.UserError> userErrors = graphResponseM.getResponse().getData().getCustomerAddressUpdate().getUserErrors();
                        if(userErrors.isEmpty())
                            showMessageUP("Address update successfully");
                        else
                            showMessage(userErrors.get(0).getMessage());
                    }else
                    {
                        showMessage(graphResponseM.getResponse().getFormattedErrorMessage());
                    }
                }else
                {
                    showMessage(((GraphCallResult.Failure) graphResponse).getError().getMessage());
                }
                // Both dialogs are closed after each outcome; showMessage also calls dismiss,
                // which does nothing more on a dialog already closed.
                loading.dismiss();
                dismiss();
                return null;
            });

        }

        /**
         * Closes the dialog and shows the text; unlike showMessageUP it does not fetch the list
         * again, so the list keeps its earlier values.
         */
        private void showMessage(String m)
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismiss();
                    Toast.makeText(oContext, m, Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Builds the same parallel country and province lists as the add form, from the same
         * asset, for this dialog's spinners.
         */
        private void getCountryWithStates()
        {
            String myJsonResponse = UiUtil.readJSONFromAsset(oContext);

            try {
                JSONArray jsonArray = new JSONArray(myJsonResponse);
                if (jsonArray.length()>0)
                {
                    ArrayList<String>  countryArr_all = new ArrayList<>();
                    // Replaced on each call, so a later onStart rebuilds the lists rather than
                    // adding to them.
                    provinceArr_all =  new ArrayList<>();

                    for(int i = 0; i<jsonArray.length(); i++)
                    {
                        ArrayList<String>  provinceArr_one =  new ArrayList<>();
                        JSONObject country_obj = jsonArray.optJSONObject(i);
                        countryArr_all.add(country_obj.optString("countryName"));
                        JSONArray regionArr = country_obj.optJSONArray("regions");
                        for(int j = 0;j<regionArr.length();j++)
                        {
                            JSONObject states__obj = regionArr.optJSONObject(j);
                            provinceArr_one.add(states__obj.optString("name"));
                        }
                        provinceArr_all.add(provinceArr_one);
                    }


                    // Set after all countries are read, so spinner position i matches
                    // provinceArr_all index i, which the listener relies on.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(oContext, android.R.layout.simple_spinner_item,countryArr_all);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    countrySpinner.setAdapter(spinnerArrayAdapter);

                }else
                {
                    // An empty array leaves the country spinner without an adapter, and the saved
                    // country cannot be selected.
                    Toast.makeText(oContext, "Try again!", Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
