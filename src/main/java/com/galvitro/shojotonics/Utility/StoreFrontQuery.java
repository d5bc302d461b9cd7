/*
 * Builds Shopify Storefront GraphQL query and mutation objects for a shopping app. It covers shop
 * policies and pages, sign-up, login and profile, saved addresses, collection and product
 * listings, search, checkout creation and completion, order history, and blog articles. Each
 * static method turns plain arguments into library input objects where needed and returns a
 * QueryRootQuery or MutationQuery that lists the fields to request. Nothing is sent here; the
 * caller executes the returned object. Listings that page come in pairs: a first-page method, and
 * a cursor method that passes an edge cursor from an earlier response to after() with the same
 * search text, sort key and reverse flag.
 */
package com.galvitro.shojotonics.Utility;

import com.shopify.buy3.Storefront;
import com.shopify.buy3.Storefront.CheckoutCreateInput;
import com.shopify.buy3.Storefront.CheckoutLineItemInput;
import com.shopify.buy3.Storefront.CollectionSortKeys;
import com.shopify.buy3.Storefront.CreditCardPaymentInputV2;
import com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput;
import com.shopify.buy3.Storefront.CustomerCreateInput;
import com.shopify.buy3.Storefront.CustomerQuery;
import com.shopify.buy3.Storefront.CustomerUpdateInput;
import com.shopify.buy3.Storefront.MailingAddressInput;
import com.shopify.buy3.Storefront.MutationQuery;
import com.shopify.buy3.Storefront.ProductCollectionSortKeys;
import com.shopify.buy3.Storefront.ProductSortKeys;
import com.shopify.buy3.Storefront.QueryRootQuery;
import com.shopify.buy3.Storefront.TokenizedPaymentInput;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import com.shopify.graphql.support.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.shopify.buy3.Storefront.mutation;
import static com.shopify.buy3.Storefront.query;

/**
 * The class has only static methods and no fields, so calls share no state and may come in any
 * order, and each returns a freshly built root object. Storefront.query and the statically
 * imported query are the same library method, as are the two spellings of mutation, so both forms
 * below build the same kind of root.
 */
public class StoreFrontQuery {

    //Starting of Static Page queries from Shopify
    public static QueryRootQuery getPrivacyPolicy() {
        // Requests the title, body, URL and handle of the shop's privacy policy. The next two
        // methods differ only in which shop policy they select, so a response reader for one fits
        // all three.
        return query(rootQuery -> rootQuery
                .shop(shop -> shop
                        .privacyPolicy(privacyPolicyQuery -> privacyPolicyQuery
                                .title()
                                .body()
                                .url()
                                .handle()
                        )
                )
        );
    }

    /**
     * Selects the same four fields as the privacy policy query, read from the shop's terms of
     * service.
     */
    public static QueryRootQuery getTermsOfService() {
        return query(rootQuery -> rootQuery
                .shop(shop -> shop
                        .termsOfService(termsOfServiceQuery -> termsOfServiceQuery
                                .title()
                                .body()
                                .url()
                                .handle()
                        )
                )
        );
    }

    /**
     * Selects the same four fields again, this time from the refund policy.
     */
    public static QueryRootQuery getRefundPolicy() {
        return query(rootQuery -> rootQuery
                .shop(shop -> shop
                        .refundPolicy(refundPolicyQuery -> refundPolicyQuery
                                .title()
                                .body()
                                .url()
                                .handle()
                        )
                )
        );
    }


    /**
     * Fetches three unrelated lists in one round trip. These are the first 10 pages with body and
     * timestamps, and up to 250 product tags. Each tag edge's node is a plain string, so node()
     * takes no field selector. The third list is the first 10 articles with SEO data, author
     * details and an image scaled to fit 512 by 512.
     */
    public static QueryRootQuery getPageInfo() {
        return Storefront.query(n -> n.pages(arg1 -> arg1.first(10),
                deep1 -> deep1.edges(deep -> deep.node(deep2 -> deep2.body().bodySummary().createdAt().handle().title().updatedAt().url()
                ))
        ).productTags(250, l -> l.edges(product -> product.node()))
                .articles(arg3 -> arg3.first(10), l2 -> l2.edges(article -> article.node(n7 -> n7
                        .seo(s -> s.title().description())
                        .content()
                        .contentHtml()
                        .title()
                        .tags()
                        .url()
                        .excerpt()
                        .excerptHtml()
                        .handle()
                        .publishedAt()
                        .author(n8 -> n8.bio().name().email().firstName().lastName())
                        .image(n10 -> n10.transformedSrc(arg6 -> arg6.maxWidth(512).maxHeight(512)))))));
    }

    /**
     * Lists the same first 10 pages with the same fields as getPageInfo, adding whether more pages
     * exist before or after this window.
     */
    public static QueryRootQuery getAllPageInfo() {
        return Storefront.query(n -> n.pages(arg1 -> arg1.first(10),
                deep1 -> deep1.edges(deep -> deep.node(deep2 -> deep2.body().bodySummary().createdAt().handle().title().updatedAt().url()
                )).pageInfo(deepp -> deepp.hasNextPage().hasPreviousPage())
        ));
    }

    /**
     * Looks the ID up through the generic node field. The onPage fragment selects page fields only
     * when the ID belongs to a page, so an ID of another kind returns a node with none of those
     * fields.
     */
    public static QueryRootQuery getMyPagesUsingID(ID pageID) {
        return Storefront.query(n -> n.node(pageID, n2 -> n2.onPage(deep -> deep.body().bodySummary().createdAt().handle().title().updatedAt().url())));
    }

    /**
     * Reads the shop name and its primary domain's host, URL and SSL flag.
     */
    public static QueryRootQuery getPrimaryDomain() {
        return Storefront.query(n -> n.shop(n2 -> n2.name().primaryDomain(deep -> deep.sslEnabled().host().url())));
    }

    /**
     * Reads the shop's money format together with the same primary domain fields as
     * getPrimaryDomain.
     */
    public static QueryRootQuery getShippingPolicy() {
        return Storefront.query(n -> n.shop(n2 -> n2.moneyFormat().primaryDomain(deep -> deep.sslEnabled().host().url())));
    }

    //Ending of Static Page queries from Shopify

    //Sign Up : Create a User
    public static MutationQuery createUser(String emailId, String password, String firstName, String lastName) {
        // Email and password are required constructor arguments of the create input, while the
        // names are optional setters. The payload returns the new customer's ID, profile fields
        // and marketing flag with userErrors, so the caller has to read userErrors to see a
        // rejected sign-up.
        CustomerCreateInput userCreateInput = new CustomerCreateInput(emailId, password)
                .setFirstName(firstName)
                .setLastName(lastName);

        return Storefront.mutation(n -> n.customerCreate(userCreateInput, deep -> deep
                        .customer(deep2 -> deep2
                                .id()
                                .email()
                                .firstName()
                                .lastName()
                                .acceptsMarketing())
                        .userErrors(deep3 -> deep3
                                .field()
                                .message())
        ));
    }

    //Login
    public static MutationQuery customerLogin(String emailId, String password) {

        // The input carries only the credentials. The access token string this mutation returns is
        // the value that the token parameters of the customer queries and address mutations below
        // expect.
        CustomerAccessTokenCreateInput customerAccessTokenCreateInput = new CustomerAccessTokenCreateInput(emailId, password);

        // Both error lists are requested. Only customerUserErrors carries a code, so a caller that
        // branches on the kind of failure reads that list rather than userErrors.
        return Storefront.mutation(n -> n.customerAccessTokenCreate(customerAccessTokenCreateInput, mut -> mut
                        .customerAccessToken(mutlvl2 -> mutlvl2
                                .accessToken()
                                .expiresAt()
                        ).userErrors(ue -> ue
                                .field()
                                .message()
                        ).customerUserErrors(cuerr -> cuerr
                                .field()
                                .code()
                                .message()
                        )
                )
        );

    }

    //Forgot Password / Recover Password
    public static MutationQuery recoverPassword(String emailId) {
        // Starts password recovery for the given email. The payload selects nothing but the two
        // error lists, so two empty lists are the only sign of success in the response.
        return Storefront.mutation(n -> n.customerRecover(emailId,
                mut -> mut.customerUserErrors(cuerr -> cuerr
                        .field()
                        .message()
                        .code()
                )
                        .userErrors(ue -> ue
                                .field()
                                .message()
                        )
        ));

    }


    //mutation : Create an address
    public static MutationQuery addNewAddress(String tokenid, String firstName, String lastName, String addressLine1, String addressLine2, String city, String country, String state, String pinCode) {

        // Maps the form fields onto the mailing address input, with state going to province and
        // pinCode going to zip. updateAddress builds the same input the same way.
        MailingAddressInput myAddress = new MailingAddressInput()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setAddress1(addressLine1)
                .setAddress2(addressLine2)
                .setCity(city)
                .setCountry(country)
                .setProvince(state)
                .setZip(pinCode);

        // Creates the address for the customer who owns the token. It reads back only the stored
        // city and country, plus any field errors.
        return Storefront.mutation(
                (mutationQuery -> mutationQuery.customerAddressCreate(tokenid, myAddress, mut -> mut
                        .customerAddress(cust -> cust
                                .city()
                                .country())
                        .userErrors(ue -> ue
                                .field()
                                .message()))));

    }

    /**
     * Reads only the first name, last name and email of the token's customer, a lighter form of
     * getCustomerProfile without addresses.
     */
    public static QueryRootQuery getCustomerProfileSort(String tokenId) {

        return Storefront.query(n -> n.customer(tokenId, cust -> cust
                .firstName()
                .lastName()
                .email()
        ));
    }

    /**
     * Reads the same profile fields plus the first 10 saved addresses. A customer with more
     * addresses gets only those 10, and no page info is requested to reach the rest.
     */
    public static QueryRootQuery getCustomerProfile(String tokenId) {

        return Storefront.query(n -> n.customer(tokenId, cust -> cust
                .firstName()
                .lastName()
                .email()
                .addresses(args -> args.first(10),
                        custAdd -> custAdd
                                .edges(edge -> edge
                                        .node(adddetails -> adddetails
                                                .address1()
                                                .address2()
                                                .city()
                                                .company()
                                                .province()
                                                .country()
                                                .zip()
                                        ))
                ))
        );
    }

    //Update User Profile
    public static MutationQuery updateCustomerProfile(String tokenId, String firstName, String lastName, String emailId) {

        // Only first name, last name and email are set on the update input, so the mutation sends
        // no other customer fields.
        CustomerUpdateInput updateInput = new CustomerUpdateInput()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setEmail(emailId);

        // CustomerQuery::email is a method reference, so it selects just the email of the updated
        // customer; field errors come back beside it.
        return mutation(mutation -> mutation
                .customerUpdate(tokenId, updateInput, customerUpdateOp -> customerUpdateOp
                        .customer(CustomerQuery::email)
                        .userErrors(ue -> ue
                                .field()
                                .message())
                ));
    }

    //Query / Saved Addresses Screen.
    //Get all the addresses of a user.
    public static QueryRootQuery getCustomerAllAddress(String tokenID) {

        // Fetches up to 250 saved addresses, each with ten fields including the server-formatted
        // lines and area. The default address is requested as its own object with the same ten
        // fields.
        return Storefront.query(n -> n.customer(tokenID, cust -> cust
                .addresses(args -> args.first(250), addressPage -> addressPage
                        .edges(addressEdge -> addressEdge
                                .node(addressNode -> addressNode
                                        .firstName()
                                        .lastName()
                                        .address1()
                                        .address2()
                                        .city()
                                        .country()
                                        .province()
                                        .zip()
                                        .formatted()
                                        .formattedArea()))
                )
                .defaultAddress(addressNode -> addressNode
                        .firstName()
                        .lastName()
                        .address1()
                        .address2()
                        .city()
                        .country()
                        .province()
                        .zip()
                        .formatted()
                        .formattedArea())
        ));
    }

    /**
     * Reads the currency code from the shop's payment settings.
     */
    public static QueryRootQuery getShopCurrencyCode(String tokenId) {
        return Storefront.query(query -> query.shop(shop -> shop.paymentSettings(paymentSettings -> paymentSettings.currencyCode())));
    }

    //delete an address
    public static MutationQuery deleteAddress(ID addressid, String tokenid) {

        // The address ID comes before the token, the same order customerAddressDelete takes them
        // in. The payload gives only the deleted address ID and error messages.
        return Storefront.mutation((mutationQuery -> mutationQuery.customerAddressDelete(addressid, tokenid, mut -> mut
                .deletedCustomerAddressId()
                .userErrors(name -> name.message()))));
    }

    //Update an existing address;

    public static MutationQuery updateAddress(String tokenID, ID addressid, String firstName, String lastName, String addressLine1, String addressLine2, String city, String country, String state, String pinCode) {

        // Builds the address input exactly as addNewAddress does, with state mapped to province
        // and pinCode mapped to zip.
        MailingAddressInput addressInput = new MailingAddressInput()
                .setFirstName(firstName)
                .setLastName(lastName)
                .setAddress1(addressLine1)
                .setAddress2(addressLine2)
                .setCity(city)
                .setCountry(country)
                .setProvince(state)
                .setZip(pinCode);

        // Replaces the stored address with this ID for the token's customer. Only the city is read
        // back, with error messages.
        return Storefront.mutation(mutation -> mutation.customerAddressUpdate(tokenID, addressid, addressInput, mut -> mut
                .customerAddress(custadd -> custadd
                        .city())
                .userErrors(name -> name
                        .message())));
    }

    //make the address as the default address of that user.
    public static MutationQuery setDefaultAddress(ID addressid, String tokenid) {

        // Callers pass the address ID first, but customerDefaultAddressUpdate takes the token
        // first, so the two are swapped here. One is an ID and the other a String, so only this
        // order compiles.
        return Storefront.mutation(mut -> mut
                .customerDefaultAddressUpdate(tokenid, addressid, payload -> payload
                        .customer(customer -> customer
                                .email())
                        .userErrors(customer -> customer
                                .message()))
        );
    }

    /**
     * Reads the first 10 collections, and for each one its first 5 products with type, description
     * and a single image. At most 10 × 5 = 50 product nodes come back, each image as an original
     * URL plus a copy scaled to fit 512 by 512.
     */
    public static QueryRootQuery getLatestArrivals() {

        return Storefront.query(n -> n.shop(collectionname -> collectionname.collections(args -> args.first(10),
                count -> count.edges(collection -> collection.node(addtagname -> addtagname.title().products(args1 -> args1.first(5),
                        count_product -> count_product.edges(product -> product.node(producttitle -> producttitle.title().productType().description().images(args3 -> args3.first(1), images -> images.edges(image -> image.node(url -> url.originalSrc().transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)))))
                        )))
                )))));
    }

    /**
     * This overload narrows the search to the first collection matching the search text in
     * tagName. It reads that collection's first 5 products, each with one image and the price of
     * its first variant only.
     */
    public static QueryRootQuery getLatestArrivals(String tagName) {

        return Storefront.query(n -> n.shop(collectionname -> collectionname.collections(args -> args.first(1).query(tagName), count -> count
                .edges(collection -> collection.node(addtagname -> addtagname
                        .products(args1 -> args1.first(5), count_product -> count_product.edges(product -> product.node(producttitle -> producttitle
                                .title()
                                .images(args3 -> args3.first(1), images -> images.edges(image -> image.node(url -> url.originalSrc().transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)
                                ))))
                                .variants(args2 -> args2.first(1), variants -> variants
                                        .edges(variant -> variant
                                                .node(p -> p.price())))
                        )))
                )))));
    }

    /**
     * Walks up to 250 collections. Each gives its title and its own image, plus the first image of
     * its first product at up to 720 by 468, so every collection node carries two image sources.
     */
    public static QueryRootQuery getAllCategoryQuery() {
        return Storefront.query(rootquery -> rootquery.shop(shop -> shop.collections(args -> args.first(250), collection -> collection.edges(collectioninfo -> collectioninfo
                .node(catname -> catname
                        .title()
                        .image(img -> img.originalSrc())
                        .products(args -> args.first(1), product_edges -> product_edges
                                .edges(product -> product
                                        .node(image -> image.images(images -> images.first(1), thumbnails -> thumbnails
                                                .edges(thumbs -> thumbs
                                                        .node(url -> url
                                                                .originalSrc()
                                                                .transformedSrc(args1 -> args1.maxWidth(720).maxHeight(468))))))
                                ))
                )))));
    }

    /**
     * Takes the first collection matching tagName and lists its first 10 products, cheapest first
     * by the PRICE sort key. Each product has its cursor, tags, one image and the prices of up to
     * 2 variants. The edge cursors and hasNextPage let a caller ask for the next 10 with an after
     * argument.
     */
    public static QueryRootQuery getSubCategoryName(String tagName) {

        return Storefront.query(query -> query.shop(shopquery -> shopquery
                .collections(args -> args
                        .first(1)
                        .query(tagName), collectionEdges -> collectionEdges.edges(node -> node
                        .node(nodes -> nodes
                                .products(args1 -> args1.first(10).sortKey(ProductCollectionSortKeys.PRICE), productQuery -> productQuery
                                        .edges(prodCursorEdges -> prodCursorEdges
                                                .cursor()
                                                .node(productnodes -> productnodes
                                                        .title()
                                                        .tags()
                                                        .images(args2 -> args2.first(1), image -> image.edges(
                                                                prodimage -> prodimage.node(url -> url.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                                                        .variants(args6 -> args6.first(2), variant -> variant.edges(v -> v.node(price -> price.price())))))
                                        .pageInfo(pg -> pg
                                                .hasNextPage()
                                                .hasPreviousPage()))
                        ))))
        );
    }

    /**
     * Like getSubCategoryName, but the matching collections are sorted by title before the first
     * is taken. The products keep their default order instead of being sorted by price, and tags
     * are not read.
     */
    public static Storefront.QueryRootQuery getSubCategoryName2(String tagName, String tagName2) {

        return query(n -> n.shop(shop -> shop
                .collections(args -> args
                        .first(1)
                        .query(tagName)
                        .sortKey(CollectionSortKeys.TITLE), collection -> collection
                        .edges(n2 -> n2
                                .node(n3 -> n3
                                        .products(args2 -> args2.first(10), products -> products
                                                .edges(productnode -> productnode
                                                        .cursor()
                                                        .node(node -> node
                                                                .title()
                                                                .images(args -> args.first(1), image -> image
                                                                        .edges(singleImage -> singleImage
                                                                                .node(oneImage -> oneImage
                                                                                        .originalSrc()
                                                                                        .transformedSrc(args3 -> {
                                                                                            // The braces only wrap the call. The size-argument
                                                                                            // lambda returns nothing, so this block form and the
                                                                                            // plain expression form used elsewhere set the same
                                                                                            // 512 by 512 limit.
                                                                                            args3.maxWidth(512).maxHeight(512);
                                                                                        }))))
                                                                .variants(args6 -> args6.first(2), variant -> variant
                                                                        .edges(v -> v.node(price -> price.price())))
                                                )).pageInfo(pg -> pg
                                                        .hasNextPage()
                                                        .hasPreviousPage())
                                ))))));
    }

    /**
     * Builds the search text as "tag:" + first + " OR tag:" + second. With "sale" and "new" this
     * gives "tag:sale OR tag:new", so a collection tagged with either one matches. Only the first
     * such collection's first 10 products are read.
     */
    public static QueryRootQuery getSubCategoryNameViewAll2(String firstTagName, String secondTagName) {

        return Storefront.query(query -> query.shop(shopquery -> shopquery.collections(args -> args
                .first(1)
                .query("tag:" + firstTagName + " OR tag:" + secondTagName), collection -> collection
                .edges(col_item -> col_item.node(node_item -> node_item
                        .products(args2 -> args2.first(10), products -> products
                                .edges(prod_item -> prod_item.cursor().node(prod_node -> prod_node
                                        .title()
                                        .images(args3 -> args3.first(1), image -> image
                                                .edges(singleImage -> singleImage.node(n3 -> n3.originalSrc().transformedSrc(args4 -> {
                                                    // Same 512 by 512 image limit in block form as in
                                                    // getSubCategoryName2.
                                                    args4.maxWidth(512).maxHeight(512);
                                                }))))
                                        .variants(args5 -> args5.first(2), variant -> variant
                                                .edges(singleVariant -> singleVariant.node(v -> v.price())))
                                )).pageInfo(end -> end
                                        .hasNextPage()
                                        .hasPreviousPage())))))));
    }

    /**
     * Requests up to 21 collections tagged tagName, each with its first 10 products, so one
     * response can hold up to 21 × 10 = 210 products. Every product edge carries its cursor, and
     * page info is given per collection.
     */
    public static QueryRootQuery getSubCategoryNameViewAll1(String tagName) {

        return query(querymain -> querymain.shop(shopmain -> shopmain.collections(args -> args
                .first(21)
                .query("tag:" + tagName), collections -> collections.edges(col_first -> col_first
                .node(col_second -> col_second.products(args1 -> args1.first(10), products -> products
                        .edges(products_edges -> products_edges
                                .cursor()
                                .node(products_main -> products_main.title()
                                        .images(args2 -> args2.first(1), images -> images.edges(n3 -> n3
                                                .node(prod_image -> prod_image.originalSrc()
                                                        .transformedSrc(args3 -> {
                                                            args3.maxWidth(512).maxHeight(512);
                                                        }))))
                                        .variants(args4 -> args4.first(2), variants -> variants.edges(v -> v.node(price -> price.price())))
                        )).pageInfo(pginfo -> pginfo
                                .hasNextPage()
                                .hasPreviousPage())))))));
    }

    /**
     * Repeats getSubCategoryNameViewAll1 with after(cursor) on the product list. The same 21
     * matched collections are listed, and the one cursor is applied to the products of every one
     * of them.
     */
    public static QueryRootQuery getSubCategoryNameViewAll3Cursor(String tagName, String cursor) {

        return Storefront.query(query -> query.shop(shopmain -> shopmain.collections(args -> args
                        .first(21)
                        .query("tag:" + tagName), col_main -> col_main.edges(col_first -> col_first
                        .node(col_second -> col_second
                                .products(args2 -> args2.first(10).after(cursor), prod_third -> prod_third.edges(prod_four -> prod_four
                                        .cursor()
                                        .node(prod_four_node -> prod_four_node
                                                .title()
                                                .images(args5 -> args5.first(1), prod_five -> prod_five.edges(prod_six -> prod_six
                                                        .node(prod_six_node -> prod_six_node
                                                                .originalSrc()
                                                                .transformedSrc(args7 -> {
                                                                    args7.maxWidth(512).maxHeight(512);
                                                                }))))
                                                .variants(args8 -> args8.first(2), prod_seven -> prod_seven.edges(v -> v.node(price -> price.price())))
                                )).pageInfo(pginfo -> pginfo
                                        .hasNextPage()
                                        .hasPreviousPage())))))));
    }

    /**
     * Continues a collection's product list by collection ID instead of by tag search, reading the
     * 10 products after cursorID. Only the onCollection fragment selects fields, so the ID must
     * name a collection for anything to come back.
     */
    public static QueryRootQuery getSubCategoryNameUsingCursor(ID id, String cursorID) {

        return query(n -> n.node(id, n2 -> n2.onCollection(col -> col.products(args2 -> args2.first(10).after(cursorID), product -> product.edges(prod_edges -> prod_edges
                .cursor()
                .node(prod_node -> prod_node
                        .title()
                        .images(args -> args.first(1), image -> image.edges(prod_image -> prod_image.node(prod_many -> prod_many.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                        .variants(args2 -> args2.first(2), variant -> variant.edges(v -> v.node(price -> price.price())))))
                .pageInfo(page -> page
                        .hasNextPage()
                        .hasPreviousPage())))));
    }


    /**
     * customSort goes through fromGraphQl, so it must be the GraphQL name of a
     * product-in-collection sort key, such as "PRICE" or "BEST_SELLING". Those are the two such
     * keys this class uses by name. The collection is the first match for tagName when matches are
     * sorted by title.
     */
    public static QueryRootQuery getSubCategoryFilterName(String tagName, String customSort) {

        // This is the first page in customSort order. getSubCategoryFilterNameCursor continues it from
        // one of its cursors.
        return query(n -> n.shop(shop -> shop.collections(args -> args
                .first(1)
                .query(tagName)
                .sortKey(CollectionSortKeys.TITLE), coll_item -> coll_item.edges(prod_edges -> prod_edges
                .cursor()
                .node(prod_node -> prod_node
                        .products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.fromGraphQl(customSort)), prod_inner_edges -> prod_inner_edges.edges(inner_inner_prod -> inner_inner_prod
                                .cursor()
                                .node(titteProduct -> titteProduct
                                        .title()
                                        .images(args3 -> args3.first(1), prod_image -> prod_image.edges(n5 -> n5.node(node1 -> node1.originalSrc().transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)))))
                                        .variants(args4 -> args4.first(2), variant -> variant.edges(v -> v.node(price -> price.price())))
                        )).pageInfo(page -> page
                                .hasNextPage()
                                .hasPreviousPage())))))));
    }

    /**
     * The only change from getSubCategoryFilterName is after(cursor). tagName and customSort have
     * to be the ones used for the page the cursor came from, so that the same collection and
     * product order are continued.
     */
    public static QueryRootQuery getSubCategoryFilterNameCursor(String tagName, String customSort, String cursor) {

        return query(n -> n.shop(shop -> shop.collections(args -> args
                .first(1)
                .query(tagName)
                .sortKey(CollectionSortKeys.TITLE), coll_item -> coll_item.edges(prod_edges -> prod_edges
                .cursor()
                .node(prod_node -> prod_node
                        .products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.fromGraphQl(customSort)).after(cursor), prod_inner_edges -> prod_inner_edges.edges(inner_inner_prod -> inner_inner_prod
                                .cursor()
                                .node(titteProduct -> titteProduct
                                        .title()
                                        .images(args3 -> args3.first(1), prod_image -> prod_image.edges(n5 -> n5.node(node1 -> node1.originalSrc().transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)))))
                                        .variants(args4 -> args4.first(2), variant -> variant.edges(v -> v.node(price -> price.price())))
                        )).pageInfo(page -> page
                                .hasNextPage()
                                .hasPreviousPage())))))));

    }

    /**
     * Adds reverse(true) to the cursor query, so products run in descending customSort order. The
     * cursor then has to come from a reversed page, such as one returned by
     * getSubCategoryNameReverse.
     */
    public static Storefront.QueryRootQuery getSubCategoryFilterNameCursorReverse(String tagName, String customSort, String cursor) {

        return query(n -> n.shop(shop -> shop.collections(args -> args
                .first(1)
                .query(tagName)
                .sortKey(CollectionSortKeys.TITLE), coll_item -> coll_item.edges(prod_edges -> prod_edges
                .cursor()
                .node(prod_node -> prod_node
                        .products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.fromGraphQl(customSort)).after(cursor).reverse(true), prod_inner_edges -> prod_inner_edges
                                .edges(inner_inner_prod -> inner_inner_prod
                                        .cursor()
                                        .node(titteProduct -> titteProduct
                                                .title()
                                                .images(args3 -> args3.first(1), prod_image -> prod_image
                                                        .edges(n5 -> n5.node(node1 -> node1.originalSrc()
                                                                .transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)))))
                                                .variants(args4 -> args4.first(2), variant -> variant.edges(v -> v
                                                        .node(price -> price.price())))
                        )).pageInfo(page -> page
                                .hasNextPage()
                                .hasPreviousPage())))))));

    }

    /**
     * This is the reversed first page for a customSort. getSubCategoryFilterNameCursorReverse continues
     * it from a cursor.
     */
    public static QueryRootQuery getSubCategoryNameReverse(String tagName, String customSort) {
        // reverse(true) flips the customSort order; with "PRICE", for example, the dearest
        // products come first. Unlike the forward first page, the collection edge's own cursor is
        // not requested here.
        return query(n -> n.shop(shop -> shop
                .collections(args -> args
                        .first(1)
                        .query(tagName)
                        .sortKey(CollectionSortKeys.TITLE), coll_item -> coll_item.edges(prod_edges -> prod_edges
                        .node(prod_node -> prod_node
                                .products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.fromGraphQl(customSort)).reverse(true), prod_inner_edges -> prod_inner_edges
                                        .edges(inner_inner_prod -> inner_inner_prod
                                                .cursor()
                                                .node(titteProduct -> titteProduct
                                                        .title()
                                                        .images(args3 -> args3.first(1), prod_image -> prod_image.edges(n5 -> n5.node(node1 -> node1.originalSrc().transformedSrc(args4 -> args4.maxWidth(512).maxHeight(512)))))
                                                        .variants(args4 -> args4.first(2), variant -> variant.edges(v -> v.node(price -> price.price())))
                                        )).pageInfo(page -> page
                                        .hasNextPage()
                                        .hasPreviousPage())))))));
    }

    /**
     * Searches products directly, using key as the raw search text, so a caller may pass search
     * syntax such as a "tag:" term as well as plain words. It returns 10 results per page with
     * cursors, one image and the first variant's price.
     */
    public static QueryRootQuery getSearchItemUsingKeyOld(String key) {

        return query(n -> n.shop(shop -> shop
                .products(args -> args
                        .first(10)
                        .query(key), prod_edges -> prod_edges
                        .edges(prod_item -> prod_item
                                .cursor()
                                .node(prod_images -> prod_images
                                        .title()
                                        .images(args2 -> args2.first(1), images -> images
                                                .edges(im_node -> im_node.node(img -> img.originalSrc().transformedSrc(args5 -> args5.maxWidth(512).maxHeight(512)))))
                                        .variants(args6 -> args6.first(1), variants -> variants.edges(price -> price.node(price_inner -> price_inner.price())))
                        )).pageInfo(page -> page
                        .hasNextPage()
                        .hasPreviousPage())))
        );
    }

    /**
     * Fetches the next page of the same product search, starting after cursor. key has to be the
     * same text that produced the cursor for the results to continue that list.
     */
    public static QueryRootQuery getSearchItemUsingKeyOldCursor(String key, String cursor) {

        return query(n -> n.shop(shop -> shop.products(args -> args.first(10).query(key).after(cursor), prod_edges -> prod_edges.edges(prod_node -> prod_node
                .cursor()
                .node(node_item -> node_item.title().images(args2 -> args2.first(1), images -> images
                        .edges(img -> img.node(image -> image.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                        .variants(args4 -> args4.first(1), variants -> variants.edges(price -> price.node(price_item -> price_item.price())))
        )).pageInfo(page -> page
                .hasNextPage()
                .hasPreviousPage())))
        );
    }

    /**
     * Searches collections rather than products: up to 25 collections matching key, each with its
     * first 25 products. That can be up to 625 products in one response, with no cursors or page
     * info to fetch more. A product that sits in two matching collections appears once under each.
     */
    public static QueryRootQuery getSearchItemUsingKey(String key) {

        return query(n -> n.shop(shopitem -> shopitem.collections(args -> args.first(25).query(key), node_item -> node_item.edges(coll_item -> coll_item.node(coll_name -> coll_name
                .products(args2 -> args2.first(25), prod_edges -> prod_edges.edges(prod_nodes -> prod_nodes
                        .node(titlen -> titlen
                                .title()
                                .images(args5 -> args5.first(1), images -> images.edges(img -> img.node(images_part -> images_part.originalSrc().transformedSrc(args7 -> args7.maxWidth(512).maxHeight(512)))))
                                .variants(args6 -> args6.first(1), price -> price.edges(prod_part -> prod_part.node(node1 -> node1.price()))))
        )))))));
    }

    /**
     * Lists 10 products tagged with tag, best sellers first. Each comes with 2 scaled images, its
     * tags and type, and the first variant's availability, price and priceV2 amount and currency
     * code. pageInfo reports only hasNextPage, so paging goes forward through
     * getAllProductsUsingTagCursor.
     */
    public static QueryRootQuery getAllProductsUsingTag(String tag) {

        return query(n -> n.shop(shop -> shop.products(args -> args
                .first(10)
                .sortKey(ProductSortKeys.BEST_SELLING)
                .query("tag:" + tag), prod_inner -> prod_inner.edges(prod_node -> prod_node
                .cursor()
                .node(product_item -> product_item
                        .tags()
                        .title()
                        .productType()
                        .description()
                        .images(args2 -> args2.first(2), img -> img.edges(node_item -> node_item.node(images -> images.originalSrc().transformedSrc(args5 -> args5.maxWidth(512).maxHeight(512)))))
                        .variants(args6 -> args6.first(1), variants -> variants.edges(prod_variants -> prod_variants
                                .node(variantes -> variantes
                                        .available()
                                        .price()
                                        .priceV2(price -> price
                                                .amount()
                                                .currencyCode()))))
        )).pageInfo(page -> page
                .hasNextPage())))
        );
    }

    /**
     * Uses the same selection, tag search and BEST_SELLING sort as getAllProductsUsingTag, started
     * after cursorId. Passing the last edge cursor of one page therefore gives the next 10 in the
     * same ranking.
     */
    public static QueryRootQuery getAllProductsUsingTagCursor(String tag, String cursorId) {

        return query(qroot -> qroot.shop(shop -> shop.products(args -> args
                .first(10)
                .sortKey(ProductSortKeys.BEST_SELLING)
                .query("tag:" + tag)
                .after(cursorId), prod_inner -> prod_inner
                .edges(prod_node -> prod_node
                        .cursor()
                        .node(product_item -> product_item
                                .tags()
                                .title()
                                .productType()
                                .description()
                                .images(args2 -> args2
                                        .first(2), img -> img.edges(node_item -> node_item.node(images -> images.originalSrc().transformedSrc(args5 -> args5.maxWidth(512).maxHeight(512)))))
                                .variants(args6 -> args6.first(1), variants -> variants.edges(prod_variants -> prod_variants
                                        .node(variantes -> variantes
                                                .available()
                                                .price()
                                                .priceV2(price -> price
                                                        .amount()
                                                        .currencyCode()))))
        )).pageInfo(page -> page
                .hasNextPage())))
        );
    }

    /**
     * productRecommendations yields a list of products. For each recommended product, its first
     * collection is taken and that collection's 10 best-selling products are read. The response
     * therefore nests recommendation, then collection, then up to 10 products, each with 2 images
     * and first-variant availability and price.
     */
    public static QueryRootQuery getRecommendedProduct(ID id) {
        return query(n -> n.productRecommendations(id, recommend -> recommend.collections(args -> args.first(1), collection -> collection.edges(node_item -> node_item
                .cursor()
                .node(node -> node.products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.BEST_SELLING), prod_inner_edges -> prod_inner_edges.edges(prod_node -> prod_node
                        .cursor()
                        .node(prod_tag -> prod_tag
                                .tags()
                                .title()
                                .productType()
                                .description()
                                .images(image -> image.first(2), mul_images -> mul_images.edges(node_images -> node_images.node(img -> img.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                                .variants(args4 -> args4.first(1), variants -> variants.edges(variant -> variant.node(variant_inner -> variant_inner
                                        .available()
                                        .price())))
                )).pageInfo(page -> page
                        .hasNextPage()
                        .hasPreviousPage())))))));
    }

    /**
     * Uses the same nesting as getRecommendedProduct, with after(cursorId) applied to the product
     * list inside each recommended product's collection. The one cursor is thus applied under
     * every recommendation.
     */
    public static QueryRootQuery getRecommendedProductCursor(ID id, String cursorId) {
        // The product list is sorted best-selling first, as in getRecommendedProduct, so the cursor
        // continues that order.
        return query(qroot -> qroot.productRecommendations(id, recommend -> recommend.collections(args -> args.first(1), collection -> collection.edges(node_item -> node_item
                .cursor()
                .node(node -> node.products(args2 -> args2.first(10).sortKey(ProductCollectionSortKeys.BEST_SELLING).after(cursorId), prod_node -> prod_node
                        .edges(prod_inner_edges -> prod_inner_edges
                                .cursor()
                                .node(prod_tag -> prod_tag
                                        .tags()
                                        .title()
                                        .productType()
                                        .description()
                                        .images(image -> image.first(2), mul_images -> mul_images.edges(node_images -> node_images.node(img -> img.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                                        .variants(args4 -> args4.first(1), variants -> variants.edges(variant -> variant.node(variant_inner -> variant_inner
                                                .available()
                                                .price())))
                        )).pageInfo(page -> page
                                .hasNextPage()
                                .hasPreviousPage())))))));
    }

    /**
     * Lists products tagged with either tag1 or tag2, newest first by CREATED_AT, 10 at a time.
     * Each has one image at up to 512 by 512 and its first variant's availability and price.
     */
    public static QueryRootQuery getBannerSlider(String tag1, String tag2) {
        return query(n -> n.shop(shop -> shop.products(args -> args.first(10).query("tag:" + tag1 + " OR tag:" + tag2).sortKey(ProductSortKeys.CREATED_AT), prod_node -> prod_node
                .edges(prod_edges -> prod_edges.cursor().node(prod_tag -> prod_tag
                        .tags()
                        .title()
                        .productType()
                        .description()
                        .images(args2 -> args2.first(1), mul_img -> mul_img.edges(node -> node.node(node_item -> node_item.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512)))))
                        .variants(args4 -> args4.first(1), variants -> variants.edges(inner_var -> inner_var
                                .node(node -> node.available().price())))
                )))));
    }

    /**
     * Adds the shop's currency code, name and money format to the same kind of two-tag search,
     * here sorted by best sellers. Up to 10 images per product are scaled to fit 720 by 468, and
     * pageInfo says only whether a next page exists.
     */
    public static QueryRootQuery getBannerSliderOnly(String title1, String tag2) {
        return query(n -> n.shop(shop -> shop.currencyCode().name().moneyFormat().products(args -> args.first(10).sortKey(ProductSortKeys.BEST_SELLING).query("tag:" + title1 + " OR tag:" + tag2), prod_node -> prod_node
                .edges(edge_item -> edge_item.cursor().node(node -> node
                        .tags()
                        .title()
                        .productType()
                        .description()
                        .images(args2 -> args2.first(10), img -> img.edges(one_img -> one_img.node(mul_img -> mul_img.originalSrc().transformedSrc(args3 -> args3.maxWidth(720).maxHeight(468)))))
                        .variants(args4 -> args4.first(1), product_side -> product_side.edges(res -> res.node(response -> response.available().availableForSale().price())))
                )).pageInfo(end -> end.hasNextPage()))
        ));
    }

    /**
     * Reads the 21 newest products by creation date, each with its tags, type and description. It
     * also takes 2 images per product with their IDs and a transformedSrc given no size arguments,
     * and the first variant's availability and price. No cursors or page info are requested.
     */
    public static Storefront.QueryRootQuery getOtherAllProducts() {

        return query(n -> n.shop(shop -> shop.products(args -> args
                .first(21).sortKey(ProductSortKeys.CREATED_AT), node -> node
                .edges(img -> img.node(tag_item -> tag_item.tags()
                        .title()
                        .productType()
                        .description()
                        .images(args2 -> args2.first(2), mul_images -> mul_images.edges(thumb -> thumb.node(final_img -> final_img
                                .originalSrc()
                                .id()
                                .transformedSrc())))
                        .variants(args3 -> args3.first(1), variants -> variants.edges(node_image -> node_image.node(img_price -> img_price.available().price())))
                )))));
    }

    /**
     * Loads one product by ID through the onProduct fragment, with up to 21 images, up to 21
     * variants and up to 5 options with their values. Each variant carries its price,
     * compareAtPrice, availability and an image sized to fit 1080 by 720.
     */
    public static QueryRootQuery getProductDetailsUsingID(ID prodId) {
        return query(n -> n.node(prodId, coll -> coll.onProduct(prod -> prod
                .title()
                .productType()
                .description()
                .descriptionHtml()
                .tags()
                .availableForSale()
                .images(args -> args.first(21), img_edges -> img_edges.edges(node -> node.node(node_image -> node_image.originalSrc().altText().id())))
                .variants(args -> args.first(21), prod_attr -> prod_attr.edges(variants_edges -> variants_edges
                        .node(variant -> variant
                                .price().compareAtPrice()
                                .title()
                                .available()
                                .availableForSale()
                                .image(node -> node.originalSrc().transformedSrc(img -> img.maxWidth(1080).maxHeight(720)))))
                ).options(args -> args.first(5), prod_variant -> prod_variant.name().values()))));
    }


    public static MutationQuery createCheckoutSingleItem(ID singleVariantID, int quantity) {

        // The single line item is wrapped in a one-element list and then in Input.value, which
        // marks the line items as set. The quantity and variant ID pass through as given, with no
        // check in this method.
        CheckoutCreateInput checkoutCreateInput = new CheckoutCreateInput()
                .setLineItemsInput(Input.value(Arrays.asList(new CheckoutLineItemInput(quantity, singleVariantID))));

        // Reads back the checkout's web URL, email, total and order status URL. It also reads the
        // variant price of up to 25 line items, plus any field errors.
        return mutation(mutation -> mutation.checkoutCreate(checkoutCreateInput, checkout_op -> checkout_op.checkout(checkout -> checkout
                .webUrl()
                .email()
                .lineItems(args2 -> args2.first(25), lines -> lines.edges(edge -> edge.node(node -> node.variant(varaints -> varaints.price()))))
                .totalPrice()
                .orderStatusUrl()).userErrors(ue -> ue.field().message())));
    }

    public static MutationQuery createCheckoutMultipleItems(ArrayList<CheckoutLineItemInput> multipleProductInfo, MailingAddressInput defaultShippingAddress) {

        // The caller's list becomes the line items as is, and allowPartialAddresses is turned on
        // together with the default shipping address. That lets the server accept an address that
        // lacks some fields.
        CheckoutCreateInput multipleCheckoutInformation = new CheckoutCreateInput()
                .setLineItems(multipleProductInfo)
                .setAllowPartialAddresses(true)
                .setShippingAddress(defaultShippingAddress);

        // Reads whether the checkout is ready, its web and order status URLs, email, total and
        // subtotal, and up to 25 line item prices, with field errors.
        return mutation(shopquery -> shopquery.checkoutCreate(multipleCheckoutInformation, checkoutop -> checkoutop.checkout(checkout -> checkout
                .ready()
                .webUrl()
                .orderStatusUrl()
                .email()
                .lineItems(args2 -> args2.first(25), lines -> lines.edges(edge -> edge.node(node -> node.variant(varaints -> varaints.price()))))
                .totalPrice()
                .subtotalPrice()
                .orderStatusUrl()).userErrors(ue -> ue.field().message())));
    }

    public static MutationQuery createCheckoutMultipleItemsNewWeb(ArrayList<CheckoutLineItemInput> multipleProductInfo) {

        // Builds the same line items and partial-address flag as createCheckoutMultipleItems, but
        // sets no shipping address at all.
        CheckoutCreateInput multipleCheckoutInformation = new CheckoutCreateInput()
                .setLineItems(multipleProductInfo)
                .setAllowPartialAddresses(true);

        // On top of the fields read by createCheckoutMultipleItems, this reads tax fields and the
        // checkout's order with its number, totals and up to 25 line items with scaled images. It
        // also returns checkoutUserErrors, which carry codes, beside userErrors.
        return mutation(shopquery -> shopquery.checkoutCreate(multipleCheckoutInformation, checkoutop -> checkoutop.checkout(checkout -> checkout
                .ready()
                .webUrl()
                .orderStatusUrl()
                .email()
                .lineItems(args2 -> args2.first(25), lines -> lines.edges(edge -> edge.node(node -> node.variant(varaints -> varaints.price()))))
                .totalPrice()
                .subtotalPrice()
                .taxesIncluded()
                .taxExempt()
                .totalTax()
                .orderStatusUrl()
                .order(orders -> orders
                        .totalPrice()
                        .subtotalPrice()
                        .orderNumber()
                        .processedAt()
                        .statusUrl()
                        .totalRefunded()
                        .totalTax()
                        .lineItems(args_line -> args_line.first(25), line_items -> line_items.edges(edge_items -> edge_items.node(node_items -> node_items
                                .title()
                                .quantity()
                                .variant(variant -> variant
                                        .price()
                                        .image(image -> image.originalSrc().transformedSrc(args3 -> args3.maxWidth(512).maxHeight(512))))))))).userErrors(ue -> ue.field().message())
                .checkoutUserErrors(checkoutUserError -> checkoutUserError.code().field().message())));
    }

    public static MutationQuery applyPromoCode(String promoCode, ID checkoutID) {

        // Applies promoCode to the checkout, then reads up to 21 discount applications through
        // type fragments. Automatic discounts give their value as money or as a percentage, code
        // discounts give a percentage value, and the checkout's totals, readiness and web URL
        // follow.
        return mutation(mutaion -> mutaion.checkoutDiscountCodeApplyV2(promoCode, checkoutID, checkout -> checkout
                .checkout(detail -> detail.discountApplications(args -> args.first(21), coupon -> coupon
                        .edges(node -> node.node(node_item -> node_item.onAutomaticDiscountApplication(value -> value
                                .value(inner -> inner.onMoneyV2(core -> core.currencyCode().amount()).onPricingPercentageValue(val -> val.percentage()))
                                .title()
                                .targetSelection()
                                .allocationMethod()
                                .targetType())
                                .onDiscountCodeApplication(array -> array
                                        .allocationMethod()
                                        .applicable()
                                        .code()
                                        .targetSelection()
                                        .targetType()
                                        .value(value -> value.onPricingPercentageValue(specialvalue -> specialvalue.percentage())))

                        ))
                ).totalPrice().ready().webUrl().subtotalPrice())));
    }

    /**
     * Reads up to 10 orders. For each order it reads up to 10 successful fulfillments with the
     * tracking company and each tracking number and URL.
     */
    public static QueryRootQuery trackOrderDetails() {

        return query(query -> query.customer("YOUR_CUSTOMER_ACCESS_TOKEN", customer -> customer
                .orders(args -> args.first(10), orders -> orders
                        .edges(node -> node.node(n2 -> n2.successfulFulfillments(args2 -> args2.first(10), stfulfillment -> stfulfillment.trackingCompany().trackingInfo(trackingInfo -> trackingInfo.number().url())))))));

    }

    public static MutationQuery getShippingRates(ID checkoutId, String customerAccessToken) {
        // checkoutCustomerAssociate attaches the token's customer to the checkout. The same
        // payload reads the available shipping rates' title, price and handle, and that handle is
        // the value updateShippingLine takes as RateHandle.
        return Storefront.mutation(n -> n.checkoutCustomerAssociate(checkoutId, customerAccessToken, checker -> checker.checkout(checkoutQuery -> checkoutQuery.availableShippingRates(ratequery -> ratequery.shippingRates(rates -> rates.title().price().handle()))).userErrors(err -> err.message().field())));
    }


    public static MutationQuery updateShippingLine(ID id, String RateHandle) {

        // Sets the checkout's shipping line to the rate named by RateHandle. It reads back
        // readiness, the order status URL, total and subtotal, with errors.
        return Storefront.mutation(n -> n.checkoutShippingLineUpdate(id, RateHandle, redirect -> redirect.checkout(checkout -> checkout
                .orderStatusUrl()
                .ready()
                .totalPrice()
                .subtotalPrice()
        ).userErrors(errors -> errors
                .message()
                .field())));
    }

    public static MutationQuery getPaymentMethods(ID checkoutId, CreditCardPaymentInputV2 creditCard) {
        // Completes the checkout with the given card payment. It reads whether the payment is
        // ready and its transaction's status and kind.
        return Storefront.mutation(n -> n.checkoutCompleteWithCreditCardV2(checkoutId, creditCard, checkout -> checkout.payment(payment -> payment.ready().transaction(transaction -> transaction.status().kind().test().statusV2().kind()))));
    }

    public static QueryRootQuery getPaymentOptions() {
        // Reads the shop's payment settings: card vault URL, supported digital wallets, accepted
        // card brands, payments account ID and enabled presentment currencies.
        return Storefront.query(n -> n.shop(shop -> shop.paymentSettings(paymentSetting -> paymentSetting
                .cardVaultUrl()
                .supportedDigitalWallets()
                .acceptedCardBrands()
                .shopifyPaymentsAccountId()
                .enabledPresentmentCurrencies())));
    }

    public static QueryRootQuery getShopCheckoutSetting() {
        // Combines payment settings, including currency and country code, with the refund and
        // privacy policies, so one request covers both settings and policy text.
        return query(rootQuery -> rootQuery
                .shop(shop -> shop
                        .paymentSettings(shopPaymentSetting -> shopPaymentSetting
                                .currencyCode()
                                .enabledPresentmentCurrencies()
                                .shopifyPaymentsAccountId()
                                .acceptedCardBrands()
                                .supportedDigitalWallets()
                                .cardVaultUrl()
                                .countryCode()
                        ).refundPolicy(refundquery -> refundquery.handle().url().title().body()
                        ).privacyPolicy(privacyquery -> privacyquery.body().title().url().handle()))
        );
    }

    public static MutationQuery codPaymentMethods(ID id) {

        // checkoutCompleteFree completes the checkout without a payment. Readiness, the order
        // status URL and the total come back with any errors.
        return mutation(n -> n.checkoutCompleteFree(id, completeFree -> completeFree.checkout(payment -> payment.ready().orderStatusUrl().totalPrice()).userErrors(payment -> payment.message().field())));
    }

    public static MutationQuery codPaymentMethods2(ID checkoutId) {

        // Same mutation as codPaymentMethods, but it also reads the completion time and the
        // checkout customer's email.
        return mutation(n -> n.checkoutCompleteFree(checkoutId, completeFree -> completeFree.checkout(payment -> payment.ready()
                .orderStatusUrl()
                .totalPrice()
                .completedAt()
                .customer(customer -> customer
                        .email()))
                .userErrors(errors -> errors
                        .message()
                        .field())));
    }

    public static MutationQuery getPaymentMethods(String razorPayPaymentId, ID checkoutId, List<String> transactionIDList, BigDecimal totalPrice, String form, MailingAddressInput addressInput, String cardBrand) {
        // The constructor takes its arguments by position, so their order here decides which input
        // field each value fills. The fixed type string "razorpay" and the payment ID go in beside
        // the amount, the form value and the billing address.
        TokenizedPaymentInput tokenizedPaymentInput = new TokenizedPaymentInput(totalPrice, form, addressInput, "razorpay", razorPayPaymentId);
        // Completes the checkout with that tokenized payment. It reads whether the payment and the
        // checkout are ready, the payment's error message and any field errors.
        return Storefront.mutation(n -> n.checkoutCompleteWithTokenizedPayment(checkoutId, tokenizedPaymentInput, checkout -> checkout
                .payment(payment -> payment
                        .ready()
                        .errorMessage())
                .checkout(checkoutready -> checkoutready.ready())
                .userErrors(errors -> errors
                        .field()
                        .message())));
    }

    public static QueryRootQuery sendPaymentID(ID id) {
        // For a payment found by ID, reads ready, errorMessage and the processed time, number and
        // total of the order built from its checkout. An ID that is not a payment selects no
        // fields.
        return Storefront.query(query -> query.node(id, coll -> coll.onPayment(node -> node.checkout(c2 -> c2.order(order -> order.processedAt().orderNumber().totalPrice())).errorMessage().ready())));
    }

    public static QueryRootQuery getDefaultAddress(String customerAccessToken) {
        // Reads the token customer's default address, including the server-formatted lines.
        return Storefront.query(query -> query.customer(customerAccessToken, customer -> customer.defaultAddress(add -> add.firstName().lastName().address1().address2().city().country().province().zip().formatted())));
    }

    public static MutationQuery updateMailingAddress(ID id, MailingAddressInput addressInput) {
        // The address comes first and the checkout ID second, the order
        // checkoutShippingAddressUpdate takes them in. Readiness and both URLs come back with
        // errors.
        return Storefront.mutation(n -> n.checkoutShippingAddressUpdate(addressInput, id,
                checkout -> checkout.checkout(payment -> payment
                        .ready()
                        .orderStatusUrl()
                        .webUrl())
                        .userErrors(errors -> errors
                                .field()
                                .message())));
    }

    public static MutationQuery updateEmailIDQuery(ID checkoutId, String email) {

        // Sets the checkout's email and reads back only readiness and errors.
        return Storefront.mutation(n -> n.checkoutEmailUpdate(checkoutId, email, checkout -> checkout.checkout(payment -> payment
                        .ready())
                .userErrors(errors -> errors
                        .message()
                        .field())));
    }

    public static QueryRootQuery finalOrderCompleteQuery() {

        // Reads a smaller set of payment settings: digital wallets, the card vault URL and the
        // payments account ID.
        return Storefront.query(query -> query.shop(shop -> shop.paymentSettings(paymentSetting -> paymentSetting
                .supportedDigitalWallets()
                .cardVaultUrl()
                .shopifyPaymentsAccountId())));
    }

    public static QueryRootQuery getCartItems(ID cartId) {
        // Fetches an order by ID through node and onOrder, with its totals. Only its first 2 line
        // items are read, each with title, quantity, variant price and image URL.
        return Storefront.query(cartqueries -> cartqueries.node(cartId, queries_edges -> queries_edges.onOrder(orderQueries -> orderQueries.totalPrice().subtotalPrice().lineItems(args -> args.first(2), lineitems -> lineitems.edges(edges -> edges.node(nodes -> nodes.title().quantity().variant(
                variants -> variants.price().image(images -> images.originalSrc()))))))));
    }

    public static QueryRootQuery getCartValueUrl() {

        // Reads payment settings including currency code, country code and accepted card brands,
        // in addition to the wallet, vault URL and account ID fields.
        return Storefront.query(query -> query.shop(shop_query -> shop_query.paymentSettings(paymentSetting -> paymentSetting
                .supportedDigitalWallets()
                .cardVaultUrl()
                .currencyCode()
                .countryCode()
                .acceptedCardBrands()
                .shopifyPaymentsAccountId())));
    }


    public static QueryRootQuery getMyOrdersQuery(String customerAccessToken) {

        // Lists the token customer's first 10 orders, with reverse(true) flipping the default
        // order. Each edge has a cursor, totals and up to 25 line items with images scaled to 512
        // by 512. Page info covers both directions.
        return Storefront.query(query -> query.customer(customerAccessToken, detail -> detail.updatedAt().createdAt().orders(orders -> orders.first(10).reverse(true), edge -> edge.edges(node -> node.cursor().node(node_internal -> node_internal
                .totalPrice()
                .subtotalPrice()
                .orderNumber()
                .processedAt()
                .statusUrl()
                .totalRefunded()
                .totalTax().lineItems(args -> args.first(25), detail_edge -> detail_edge.edges(edgelist -> edgelist.node(nodelist -> nodelist
                .title()
                .quantity()
                .variant(variants -> variants.price().image(images -> images.originalSrc().transformedSrc(c2 -> c2.maxWidth(512).maxHeight(512)))))))
        )).pageInfo(pageinfo -> pageinfo.hasNextPage().hasPreviousPage()))));
    }

    /**
     * Fetches the next 10 orders after cursor. It keeps reverse(true), so a cursor from
     * getMyOrdersQuery continues in the same direction; dropping the flag would page the other
     * way.
     */
    public static QueryRootQuery getMyOrdersQueryMore(String customerAccessToken, String cursor) {

        return Storefront.query(query -> query.customer(customerAccessToken, detail -> detail.updatedAt().createdAt().orders(orders -> orders.first(10).after(cursor).reverse(true), edge -> edge.edges(node -> node.cursor().node(node_internal -> node_internal
                .totalPrice()
                .subtotalPrice()
                .orderNumber()
                .processedAt()
                .statusUrl()
                .totalRefunded()
                .totalTax().lineItems(args -> args.first(25), detail_edge -> detail_edge.edges(edgelist -> edgelist.node(nodelist -> nodelist
                .title()
                .quantity()
                .variant(variants -> variants.price().image(images -> images.originalSrc().transformedSrc(c2 -> c2.maxWidth(512).maxHeight(512)))))))
        )).pageInfo(pageinfo -> pageinfo.hasNextPage().hasPreviousPage()))));
    }

    // Only the shop's money format is fetched; the arguments are not used.
    public static QueryRootQuery getOrderID(String customerAccessToken, ID orderId) {
        return Storefront.query(query -> query.shop(shop -> shop.moneyFormat()));
    }

    // Only the shop's money format is fetched; the arguments are not used.
    public static QueryRootQuery applyDiscountUsingCode(String code, ID checkoutId) {
        return query(rootquery -> rootquery.shop(
                shop -> shop.moneyFormat()

        ));

    }

    /**
     * For up to 25 orders, reads totals, shipping, refunds, tax and status URL. It also reads up
     * to 25 line items with option names and values, and up to 21 fulfillments with their line
     * items and tracking. The shipping address and up to 5 code discounts, read as percentages,
     * complete each order.
     */
    public static QueryRootQuery getOrderDetailsOld(String customerAccessToken) {

        return Storefront.query(rootquery -> rootquery.customer(customerAccessToken, customer
                        -> customer.orders(args -> args.first(25), order
                                -> order.edges(edge -> edge.node(order_node -> order_node
                                .orderNumber()
                                .totalPrice()
                                .subtotalPrice()
                                .totalShippingPrice()
                                .totalRefunded()
                                .totalTax()
                                .statusUrl()
                                .lineItems(line_args -> line_args.first(25), line_item
                                        -> line_item.edges(linedges -> linedges.node(line_item_inner -> line_item_inner
                                        .title()
                                        .quantity().variant(variant -> variant
                                                .price()
                                                .compareAtPrice()
                                                .selectedOptions(options -> options
                                                        .name()
                                                        .value())
                                                .image(image -> image
                                                        .originalSrc())))))
                                .successfulFulfillments(args1 -> args1.first(21), full_inner -> full_inner
                                        .trackingCompany()
                                        .fulfillmentLineItems(args2 -> args2.first(21), fullfill -> fullfill
                                                .edges(e1 -> e1.node(n2 -> n2
                                                        .quantity().lineItem(l4 -> l4
                                                                .variant(price -> price.price())))))
                                        .trackingInfo(args3 -> args3.first(21), fulfill_line -> fulfill_line
                                                .url()
                                                .number()))
                                .shippingAddress(add -> add
                                        .firstName()
                                        .lastName()
                                        .address1()
                                        .city()
                                        .country()
                                        .province()
                                        .zip())
                                .discountApplications(args5 -> args5.first(5), dis -> dis
                                        .edges(n -> n.node(node -> node.onDiscountCodeApplication(main -> main.allocationMethod()
                                                .applicable()
                                                .code()
                                                .targetSelection()
                                                .targetType()
                                                .value(fvalue -> fvalue.onPricingPercentageValue
                                                        (perc -> perc.percentage()))))))
                        )))));
    }

    /**
     * Reads a wider order history: up to 250 orders in reversed default order with processed time
     * and images scaled to 512 by 512. Fulfilled line items add SKU, custom attributes and
     * discount allocations with each application's type. That allows up to 250 × 25 = 6,250
     * ordered line items in one response.
     */
    public static QueryRootQuery getOrderDetails(String customerAccessToken) {

        return Storefront.query(rootquery -> rootquery.customer(customerAccessToken, customer
                        -> customer.updatedAt().orders(args -> args.first(250).reverse(true), order
                                -> order.edges(edge -> edge.node(order_node -> order_node
                                .orderNumber()
                                .totalPrice()
                                .subtotalPrice()
                                .totalShippingPrice()
                                .totalRefunded()
                                .totalTax()
                                .statusUrl()
                                .lineItems(line_args -> line_args.first(25), line_item
                                        -> line_item.edges(linedges -> linedges.node(line_item_inner -> line_item_inner
                                        .title()
                                        .quantity().variant(variant -> variant
                                                .price()
                                                .compareAtPrice()
                                                .selectedOptions(options -> options
                                                        .name()
                                                        .value())
                                                .image(image -> image
                                                        .originalSrc().transformedSrc(scale -> scale.maxWidth(512).maxHeight(512)))))))
                                .successfulFulfillments(args1 -> args1.first(21), full_inner -> full_inner
                                        .trackingCompany()
                                        .fulfillmentLineItems(args2 -> args2.first(21), fullfill -> fullfill
                                                .edges(e1 -> e1.node(n2 -> n2
                                                        .quantity().lineItem(l4 -> l4
                                                                .variant(detail_value -> detail_value.price().sku())
                                                                .customAttributes(customAttri -> customAttri.key().value())
                                                                .title().quantity().discountAllocations(detail_a -> detail_a.allocatedAmount(allocateddata -> allocateddata.amount()
                                                                .currencyCode()).discountApplication(app_d -> app_d.allocationMethod()
                                                                .targetType()
                                                                .targetSelection()
                                                                .value(val_d -> val_d.onMoneyV2(inner_money -> inner_money.amount().currencyCode())
                                                                        .onPricingPercentageValue(perc -> perc.percentage()))
                                                                .onScriptDiscountApplication(value_script -> value_script.description()
                                                                        .title()
                                                                        .targetType()
                                                                        .targetSelection()
                                                                        .allocationMethod()
                                                                        .value(value -> value.onPricingPercentageValue(perc -> perc.percentage())))
                                                                .onManualDiscountApplication(value_manual -> value_manual.value(value -> value.onPricingPercentageValue(perc -> perc.percentage())
                                                                        .onMoneyV2(method_money -> method_money.currencyCode().amount()))
                                                                        .title().targetType().description().allocationMethod().targetSelection())
                                                                .onAutomaticDiscountApplication(value_auto -> value_auto.targetType().allocationMethod().targetSelection().title().value(or_val -> or_val.onMoneyV2(money -> money.amount().currencyCode())
                                                                        .onPricingPercentageValue(perc -> perc.percentage())))))))))
                                        .trackingInfo(args3 -> args3.first(21), fulfill_line -> fulfill_line.url().number())).processedAt()
                                .shippingAddress(add -> add
                                        .firstName()
                                        .lastName()
                                        .address1()
                                        .city()
                                        .country()
                                        .province()
                                        .zip())
                                .discountApplications(args5 -> args5.first(5), dis -> dis
                                        .edges(n -> n.node(node -> node.onDiscountCodeApplication(main -> main.allocationMethod()
                                                .applicable()
                                                .code()
                                                .targetSelection()
                                                .targetType()
                                                .value(fvalue -> fvalue.onPricingPercentageValue
                                                        (perc -> perc.percentage()))))))
                        )))));
    }


    public static QueryRootQuery cancelOrder(String customerAccessToken) {

        // Joins two root fields in one request. The first is the shop's privacy policy URL, title
        // and body. The second is the refunded total and up to 25 line item titles for each of the
        // token customer's first 25 orders.
        return Storefront.query(query -> query.shop(shop -> shop.privacyPolicy(privacy -> privacy
                .url()
                .title()
                .body())).customer(customerAccessToken, customer -> customer.orders(args -> args.first(25),
                orders -> orders.edges(
                        order_edges -> order_edges.node(
                                node -> node.totalRefunded()
                                        .lineItems(line_args -> line_args.first(25), line_item -> line_item.edges(
                                                line_node -> line_node.node(
                                                        lineiteme -> lineiteme.title()
                                                )))
                        )))));
    }

    public static QueryRootQuery getMyBlog() {
        // Reads the shop's first 10 articles with title, content, author name and bio, and an
        // image scaled to 512 by 512.
        return Storefront.query(query -> query.shop(shop -> shop.articles(arg -> arg.first(10), node -> node
                .edges(edges -> edges.node(nodes -> nodes.title().content()
                        .author(author -> author.name().bio())
                        .image(image -> image.originalSrc().transformedSrc(img -> img.maxWidth(512).maxHeight(512))
                        ))))));
    }

    public static QueryRootQuery getMyBlogNew() {

        // Reads articles from the root field with cursors. Each article holds up to 10 comments
        // with their own page info, and the article list has page info too, so articles and
        // comments can be paged separately.
        return Storefront.query(query -> query.articles(arg -> arg.first(10), node -> node
                .edges(edges -> edges.cursor().node(nodes -> nodes.title().content()
                        .author(author -> author.name().bio())
                        .image(image -> image.originalSrc().transformedSrc(img -> img.maxWidth(512).maxHeight(512)))
                        .comments(args2 -> args2.first(10), comments -> comments.edges(comment_edge -> comment_edge.cursor()
                                .node(comment -> comment
                                        .content()
                                        .contentHtml()
                                        .author(author_node -> author_node.name().email())))
                                .pageInfo(finalpage -> finalpage.hasPreviousPage().hasNextPage())
                        )))
                .pageInfo(pageinfo -> pageinfo.hasPreviousPage().hasNextPage())));
    }

    /**
     * Walks blogs, then articles, then comments, taking 10 at each level, so one response can hold
     * up to 10 × 10 × 10 = 1,000 comments. Each blog's authors and handle come along.
     */
    public static QueryRootQuery getMyBlogsWithArticles() {

        return Storefront.query(query -> query.blogs(args -> args.first(10), blogs -> blogs.edges(edges -> edges.node(node -> node.title().handle().url().authors(authors -> authors.lastName().firstName().email().name().bio())
                .articles(articleargs -> articleargs.first(10), articles -> articles.edges(
                        articleedges -> articleedges.node(article -> article.title().content().author(authorwhole -> authorwhole.name().bio())
                                .image(image -> image.originalSrc().transformedSrc((imageargs -> imageargs.maxWidth(512).maxHeight(512))))
                                .comments(comments -> comments.first(10), comment_edge -> comment_edge.edges(
                                        edges_comment -> edges_comment.cursor().node(comment -> comment.content().contentHtml().author(authors -> authors.name().email())))
                                        .pageInfo(pageinfo -> pageinfo.hasPreviousPage().hasNextPage())
                        ))))))));
    }

    public static QueryRootQuery getMyComment() {

        // This has the same 10 × 10 × 10 nesting as getMyBlogsWithArticles but reads only comment
        // content.
        return Storefront.query(query -> query.blogs(blogs -> blogs.first(10),
                blog_list -> blog_list.edges(
                        blog_edge -> blog_edge.node(
                                contents -> contents.articles(arti -> arti.first(10),
                                        artical -> artical.edges(
                                                edges -> edges.node(
                                                        comments -> comments.comments(commentargs -> commentargs.first(10),
                                                                comment_list -> comment_list.edges(
                                                                        comment_edge -> comment_edge.node(
                                                                                finalcomment -> finalcomment
                                                                                        .content()
                                                                                        .contentHtml()))))
                                        ))))));
    }

    public static QueryRootQuery getMyBlogDetailsUsingID(ID id) {
        // Loads one article by ID through onArticle, with HTML content, author name and an image
        // at up to 720 by 468. It also reads the first 10 comments with cursors and page info.
        return Storefront.query(query -> query.node(id, article -> article.onArticle(final_article_id -> final_article_id.title().contentHtml()
                .author(author -> author.name())
                .image(image -> image.originalSrc().transformedSrc(main_image -> main_image.maxWidth(720).maxHeight(468)))
                .comments(args -> args.first(10), comment_list -> comment_list.edges(edges -> edges.cursor()
                        .node(comments -> comments.content().contentHtml().author(author -> author.name().email())))
                        .pageInfo(pageinfo -> pageinfo.hasPreviousPage().hasNextPage())))));
    }

    public static QueryRootQuery getMyBlogCommentsUsingID(ID id) {
        // The ID must name a blog for the onBlog fragment to select anything. Only that blog's
        // first article is read, with up to 10 comments as HTML and plain text.
        return Storefront.query(qr -> qr.node(id, article -> article.onBlog(blogpages -> blogpages.articles(args -> args.first(1), articles -> articles.edges(article_edges -> article_edges.node(node -> node.comments(arg1 -> arg1.first(10), comments -> comments.edges(comments_edges -> comments_edges.node(nodes -> nodes.contentHtml().content()))))
                ))))
        );
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns errorMessage into the exception message. A null errorMessage
            // therefore gives the message "null", not a second exception.
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }


}
