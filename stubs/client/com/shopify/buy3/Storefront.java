// Stand-in for the Shopify Mobile Buy SDK (com.shopify.buy3), written for this app: only the members the app calls.
package com.shopify.buy3;

import com.google.gson.JsonObject;
import com.shopify.buy3.Selection.Args;
import com.shopify.buy3.Selection.Values;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;

import org.joda.time.DateTime;

import java.math.BigDecimal;
import java.util.List;
import java.util.function.Function;

/**
 * The Storefront API as the app uses it: query builders (each call appends its field to the
 * GraphQL text), the response types (each getter reads its field from the JSON answer), and the
 * inputs and enums the app passes as arguments. Field and argument names are those of the API.
 */
public final class Storefront {
    private Storefront() {
    }

    /** Fills in a selection set, or the arguments of a field. */
    public interface Def<T> {
        void define(T query);
    }

    /** A query document: {@code toString()} gives its GraphQL text. */
    public static QueryRootQuery query(Def<QueryRootQuery> def) {
        QueryRootQuery root = new QueryRootQuery(new StringBuilder());
        def.define(root);
        return root;
    }

    /** A mutation document: {@code toString()} gives its GraphQL text. */
    public static MutationQuery mutation(Def<MutationQuery> def) {
        MutationQuery root = new MutationQuery(new StringBuilder());
        def.define(root);
        return root;
    }

    // ---------------------------------------------------------------- query builders: roots

    public static final class QueryRootQuery extends Selection<QueryRootQuery> {
        QueryRootQuery(StringBuilder text) { super(text); }

        public QueryRootQuery articles(Def<FirstArguments> args, Def<ConnectionQuery<ArticleQuery>> def) { return field("articles", args(new FirstArguments(), args), connectionQuery(ArticleQuery::new), def); }
        public QueryRootQuery blogs(Def<FirstArguments> args, Def<ConnectionQuery<BlogQuery>> def) { return field("blogs", args(new FirstArguments(), args), connectionQuery(BlogQuery::new), def); }
        public QueryRootQuery customer(String customerAccessToken, Def<CustomerQuery> def) { return field("customer", args("customerAccessToken", customerAccessToken), CustomerQuery::new, def); }
        public QueryRootQuery node(ID id, Def<NodeQuery> def) { return field("node", args("id", id), NodeQuery::new, def); }
        public QueryRootQuery pages(Def<FirstArguments> args, Def<ConnectionQuery<PageQuery>> def) { return field("pages", args(new FirstArguments(), args), connectionQuery(PageQuery::new), def); }
        public QueryRootQuery productRecommendations(ID productId, Def<ProductQuery> def) { return field("productRecommendations", args("productId", productId), ProductQuery::new, def); }
        public QueryRootQuery productTags(int first, Def<StringConnectionQuery> def) { return field("productTags", args("first", first), StringConnectionQuery::new, def); }
        public QueryRootQuery shop(Def<ShopQuery> def) { return field("shop", ShopQuery::new, def); }

        @Override
        public String toString() { return "query {" + text + " }"; }
    }

    public static final class MutationQuery extends Selection<MutationQuery> {
        MutationQuery(StringBuilder text) { super(text); }

        public MutationQuery checkoutCompleteFree(ID checkoutId, Def<CheckoutCompleteFreePayloadQuery> def) { return field("checkoutCompleteFree", args("checkoutId", checkoutId), CheckoutCompleteFreePayloadQuery::new, def); }
        public MutationQuery checkoutCompleteWithCreditCardV2(ID checkoutId, CreditCardPaymentInputV2 payment, Def<CheckoutCompleteWithCreditCardV2PayloadQuery> def) { return field("checkoutCompleteWithCreditCardV2", args("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithCreditCardV2PayloadQuery::new, def); }
        public MutationQuery checkoutCompleteWithTokenizedPayment(ID checkoutId, TokenizedPaymentInput payment, Def<CheckoutCompleteWithTokenizedPaymentPayloadQuery> def) { return field("checkoutCompleteWithTokenizedPayment", args("checkoutId", checkoutId, "payment", payment), CheckoutCompleteWithTokenizedPaymentPayloadQuery::new, def); }
        public MutationQuery checkoutCreate(CheckoutCreateInput input, Def<CheckoutCreatePayloadQuery> def) { return field("checkoutCreate", args("input", input), CheckoutCreatePayloadQuery::new, def); }
        public MutationQuery checkoutCustomerAssociate(ID checkoutId, String customerAccessToken, Def<CheckoutCustomerAssociatePayloadQuery> def) { return field("checkoutCustomerAssociate", args("checkoutId", checkoutId, "customerAccessToken", customerAccessToken), CheckoutCustomerAssociatePayloadQuery::new, def); }
        public MutationQuery checkoutDiscountCodeApplyV2(String discountCode, ID checkoutId, Def<CheckoutDiscountCodeApplyV2PayloadQuery> def) { return field("checkoutDiscountCodeApplyV2", args("discountCode", discountCode, "checkoutId", checkoutId), CheckoutDiscountCodeApplyV2PayloadQuery::new, def); }
        public MutationQuery checkoutEmailUpdate(ID checkoutId, String email, Def<CheckoutEmailUpdatePayloadQuery> def) { return field("checkoutEmailUpdate", args("checkoutId", checkoutId, "email", email), CheckoutEmailUpdatePayloadQuery::new, def); }
        public MutationQuery checkoutShippingAddressUpdate(MailingAddressInput shippingAddress, ID checkoutId, Def<CheckoutShippingAddressUpdatePayloadQuery> def) { return field("checkoutShippingAddressUpdate", args("shippingAddress", shippingAddress, "checkoutId", checkoutId), CheckoutShippingAddressUpdatePayloadQuery::new, def); }
        public MutationQuery checkoutShippingLineUpdate(ID checkoutId, String shippingRateHandle, Def<CheckoutShippingLineUpdatePayloadQuery> def) { return field("checkoutShippingLineUpdate", args("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), CheckoutShippingLineUpdatePayloadQuery::new, def); }
        public MutationQuery customerAccessTokenCreate(CustomerAccessTokenCreateInput input, Def<CustomerAccessTokenCreatePayloadQuery> def) { return field("customerAccessTokenCreate", args("input", input), CustomerAccessTokenCreatePayloadQuery::new, def); }
        public MutationQuery customerAddressCreate(String customerAccessToken, MailingAddressInput address, Def<CustomerAddressCreatePayloadQuery> def) { return field("customerAddressCreate", args("customerAccessToken", customerAccessToken, "address", address), CustomerAddressCreatePayloadQuery::new, def); }
        public MutationQuery customerAddressDelete(ID id, String customerAccessToken, Def<CustomerAddressDeletePayloadQuery> def) { return field("customerAddressDelete", args("id", id, "customerAccessToken", customerAccessToken), CustomerAddressDeletePayloadQuery::new, def); }
        public MutationQuery customerAddressUpdate(String customerAccessToken, ID id, MailingAddressInput address, Def<CustomerAddressUpdatePayloadQuery> def) { return field("customerAddressUpdate", args("customerAccessToken", customerAccessToken, "id", id, "address", address), CustomerAddressUpdatePayloadQuery::new, def); }
        public MutationQuery customerCreate(CustomerCreateInput input, Def<CustomerCreatePayloadQuery> def) { return field("customerCreate", args("input", input), CustomerCreatePayloadQuery::new, def); }
        public MutationQuery customerDefaultAddressUpdate(String customerAccessToken, ID addressId, Def<CustomerDefaultAddressUpdatePayloadQuery> def) { return field("customerDefaultAddressUpdate", args("customerAccessToken", customerAccessToken, "addressId", addressId), CustomerDefaultAddressUpdatePayloadQuery::new, def); }
        public MutationQuery customerRecover(String email, Def<CustomerRecoverPayloadQuery> def) { return field("customerRecover", args("email", email), CustomerRecoverPayloadQuery::new, def); }
        public MutationQuery customerUpdate(String customerAccessToken, CustomerUpdateInput customer, Def<CustomerUpdatePayloadQuery> def) { return field("customerUpdate", args("customerAccessToken", customerAccessToken, "customer", customer), CustomerUpdatePayloadQuery::new, def); }

        @Override
        public String toString() { return "mutation {" + text + " }"; }
    }

    // ---------------------------------------------------------------- query builders: connections

    static <N> Function<StringBuilder, ConnectionQuery<N>> connectionQuery(Function<StringBuilder, N> node) {
        return text -> new ConnectionQuery<>(text, node);
    }

    /** A Relay connection: {@code edges { cursor node { ... } }} and {@code pageInfo}. */
    public static final class ConnectionQuery<N> extends Selection<ConnectionQuery<N>> {
        private final Function<StringBuilder, N> node;

        ConnectionQuery(StringBuilder text, Function<StringBuilder, N> node) { super(text); this.node = node; }

        public ConnectionQuery<N> edges(Def<EdgeQuery<N>> def) { return field("edges", text -> new EdgeQuery<>(text, node), def); }
        public ConnectionQuery<N> pageInfo(Def<PageInfoQuery> def) { return field("pageInfo", PageInfoQuery::new, def); }
    }

    public static final class EdgeQuery<N> extends Selection<EdgeQuery<N>> {
        private final Function<StringBuilder, N> node;

        EdgeQuery(StringBuilder text, Function<StringBuilder, N> node) { super(text); this.node = node; }

        public EdgeQuery<N> cursor() { return field("cursor"); }
        public EdgeQuery<N> node(Def<N> def) { return field("node", node, def); }
    }

    public static final class PageInfoQuery extends Selection<PageInfoQuery> {
        PageInfoQuery(StringBuilder text) { super(text); }

        public PageInfoQuery hasNextPage() { return field("hasNextPage"); }
        public PageInfoQuery hasPreviousPage() { return field("hasPreviousPage"); }
    }

    /** productTags: a connection of plain strings. */
    public static final class StringConnectionQuery extends Selection<StringConnectionQuery> {
        StringConnectionQuery(StringBuilder text) { super(text); }

        public StringConnectionQuery edges(Def<StringEdgeQuery> def) { return field("edges", StringEdgeQuery::new, def); }
    }

    public static final class StringEdgeQuery extends Selection<StringEdgeQuery> {
        StringEdgeQuery(StringBuilder text) { super(text); }

        public StringEdgeQuery node() { return field("node"); }
    }

    // ---------------------------------------------------------------- query builders: types
    // Node types whose id the app reads select "id" themselves; node(id), DiscountApplication and
    // PricingValue select "__typename", which picks the concrete response class.

    public static final class ArticleAuthorQuery extends Selection<ArticleAuthorQuery> {
        ArticleAuthorQuery(StringBuilder text) { super(text); }

        public ArticleAuthorQuery bio() { return field("bio"); }
        public ArticleAuthorQuery email() { return field("email"); }
        public ArticleAuthorQuery firstName() { return field("firstName"); }
        public ArticleAuthorQuery lastName() { return field("lastName"); }
        public ArticleAuthorQuery name() { return field("name"); }
    }

    public static final class ArticleQuery extends Selection<ArticleQuery> {
        ArticleQuery(StringBuilder text) { super(text); field("id"); }

        public ArticleQuery author(Def<ArticleAuthorQuery> def) { return field("author", ArticleAuthorQuery::new, def); }
        public ArticleQuery comments(Def<FirstArguments> args, Def<ConnectionQuery<CommentQuery>> def) { return field("comments", args(new FirstArguments(), args), connectionQuery(CommentQuery::new), def); }
        public ArticleQuery content() { return field("content"); }
        public ArticleQuery contentHtml() { return field("contentHtml"); }
        public ArticleQuery excerpt() { return field("excerpt"); }
        public ArticleQuery excerptHtml() { return field("excerptHtml"); }
        public ArticleQuery handle() { return field("handle"); }
        public ArticleQuery image(Def<ImageQuery> def) { return field("image", ImageQuery::new, def); }
        public ArticleQuery publishedAt() { return field("publishedAt"); }
        public ArticleQuery seo(Def<SEOQuery> def) { return field("seo", SEOQuery::new, def); }
        public ArticleQuery tags() { return field("tags"); }
        public ArticleQuery title() { return field("title"); }
        public ArticleQuery url() { return field("url"); }
    }

    public static final class AttributeQuery extends Selection<AttributeQuery> {
        AttributeQuery(StringBuilder text) { super(text); }

        public AttributeQuery key() { return field("key"); }
        public AttributeQuery value() { return field("value"); }
    }

    public static final class AvailableShippingRatesQuery extends Selection<AvailableShippingRatesQuery> {
        AvailableShippingRatesQuery(StringBuilder text) { super(text); }

        public AvailableShippingRatesQuery shippingRates(Def<ShippingRateQuery> def) { return field("shippingRates", ShippingRateQuery::new, def); }
    }

    public static final class BlogQuery extends Selection<BlogQuery> {
        BlogQuery(StringBuilder text) { super(text); }

        public BlogQuery articles(Def<FirstArguments> args, Def<ConnectionQuery<ArticleQuery>> def) { return field("articles", args(new FirstArguments(), args), connectionQuery(ArticleQuery::new), def); }
        public BlogQuery authors(Def<ArticleAuthorQuery> def) { return field("authors", ArticleAuthorQuery::new, def); }
        public BlogQuery handle() { return field("handle"); }
        public BlogQuery title() { return field("title"); }
        public BlogQuery url() { return field("url"); }
    }

    public static final class CheckoutLineItemQuery extends Selection<CheckoutLineItemQuery> {
        CheckoutLineItemQuery(StringBuilder text) { super(text); }

        public CheckoutLineItemQuery variant(Def<ProductVariantQuery> def) { return field("variant", ProductVariantQuery::new, def); }
    }

    public static final class CheckoutQuery extends Selection<CheckoutQuery> {
        CheckoutQuery(StringBuilder text) { super(text); field("id"); }

        public CheckoutQuery availableShippingRates(Def<AvailableShippingRatesQuery> def) { return field("availableShippingRates", AvailableShippingRatesQuery::new, def); }
        public CheckoutQuery completedAt() { return field("completedAt"); }
        public CheckoutQuery customer(Def<CustomerQuery> def) { return field("customer", CustomerQuery::new, def); }
        public CheckoutQuery discountApplications(Def<FirstArguments> args, Def<ConnectionQuery<DiscountApplicationQuery>> def) { return field("discountApplications", args(new FirstArguments(), args), connectionQuery(DiscountApplicationQuery::new), def); }
        public CheckoutQuery email() { return field("email"); }
        public CheckoutQuery lineItems(Def<FirstArguments> args, Def<ConnectionQuery<CheckoutLineItemQuery>> def) { return field("lineItems", args(new FirstArguments(), args), connectionQuery(CheckoutLineItemQuery::new), def); }
        public CheckoutQuery order(Def<OrderQuery> def) { return field("order", OrderQuery::new, def); }
        public CheckoutQuery orderStatusUrl() { return field("orderStatusUrl"); }
        public CheckoutQuery ready() { return field("ready"); }
        public CheckoutQuery subtotalPrice() { return field("subtotalPrice"); }
        public CheckoutQuery taxExempt() { return field("taxExempt"); }
        public CheckoutQuery taxesIncluded() { return field("taxesIncluded"); }
        public CheckoutQuery totalPrice() { return field("totalPrice"); }
        public CheckoutQuery totalTax() { return field("totalTax"); }
        public CheckoutQuery webUrl() { return field("webUrl"); }
    }

    public static final class CheckoutUserErrorQuery extends Selection<CheckoutUserErrorQuery> {
        CheckoutUserErrorQuery(StringBuilder text) { super(text); }

        public CheckoutUserErrorQuery code() { return field("code"); }
        public CheckoutUserErrorQuery field() { return field("field"); }
        public CheckoutUserErrorQuery message() { return field("message"); }
    }

    public static final class CollectionQuery extends Selection<CollectionQuery> {
        CollectionQuery(StringBuilder text) { super(text); field("id"); }

        public CollectionQuery image(Def<ImageQuery> def) { return field("image", ImageQuery::new, def); }
        public CollectionQuery products(Def<ProductsArguments> args, Def<ConnectionQuery<ProductQuery>> def) { return field("products", args(new ProductsArguments(), args), connectionQuery(ProductQuery::new), def); }
        public CollectionQuery title() { return field("title"); }

        public static final class ProductsArguments extends Args<ProductsArguments> {
            public ProductsArguments after(String cursor) { return put("after", cursor); }
            public ProductsArguments reverse(boolean reverse) { return put("reverse", reverse); }
            public ProductsArguments sortKey(ProductCollectionSortKeys sortKey) { return put("sortKey", sortKey); }
        }
    }

    public static final class CommentAuthorQuery extends Selection<CommentAuthorQuery> {
        CommentAuthorQuery(StringBuilder text) { super(text); }

        public CommentAuthorQuery email() { return field("email"); }
        public CommentAuthorQuery name() { return field("name"); }
    }

    public static final class CommentQuery extends Selection<CommentQuery> {
        CommentQuery(StringBuilder text) { super(text); }

        public CommentQuery author(Def<CommentAuthorQuery> def) { return field("author", CommentAuthorQuery::new, def); }
        public CommentQuery content() { return field("content"); }
        public CommentQuery contentHtml() { return field("contentHtml"); }
    }

    public static final class CustomerAccessTokenQuery extends Selection<CustomerAccessTokenQuery> {
        CustomerAccessTokenQuery(StringBuilder text) { super(text); }

        public CustomerAccessTokenQuery accessToken() { return field("accessToken"); }
        public CustomerAccessTokenQuery expiresAt() { return field("expiresAt"); }
    }

    public static final class CustomerQuery extends Selection<CustomerQuery> {
        CustomerQuery(StringBuilder text) { super(text); }

        public CustomerQuery acceptsMarketing() { return field("acceptsMarketing"); }
        public CustomerQuery addresses(Def<FirstArguments> args, Def<ConnectionQuery<MailingAddressQuery>> def) { return field("addresses", args(new FirstArguments(), args), connectionQuery(MailingAddressQuery::new), def); }
        public CustomerQuery createdAt() { return field("createdAt"); }
        public CustomerQuery defaultAddress(Def<MailingAddressQuery> def) { return field("defaultAddress", MailingAddressQuery::new, def); }
        public CustomerQuery email() { return field("email"); }
        public CustomerQuery firstName() { return field("firstName"); }
        public CustomerQuery id() { return field("id"); }
        public CustomerQuery lastName() { return field("lastName"); }
        public CustomerQuery orders(Def<OrdersArguments> args, Def<ConnectionQuery<OrderQuery>> def) { return field("orders", args(new OrdersArguments(), args), connectionQuery(OrderQuery::new), def); }
        public CustomerQuery orders(Def<ConnectionQuery<OrderQuery>> def) { return field("orders", connectionQuery(OrderQuery::new), def); }
        public CustomerQuery updatedAt() { return field("updatedAt"); }

        public static final class OrdersArguments extends Args<OrdersArguments> {
            public OrdersArguments after(String cursor) { return put("after", cursor); }
            public OrdersArguments reverse(boolean reverse) { return put("reverse", reverse); }
        }
    }

    public static final class CustomerUserErrorQuery extends Selection<CustomerUserErrorQuery> {
        CustomerUserErrorQuery(StringBuilder text) { super(text); }

        public CustomerUserErrorQuery code() { return field("code"); }
        public CustomerUserErrorQuery field() { return field("field"); }
        public CustomerUserErrorQuery message() { return field("message"); }
    }

    public static final class DiscountAllocationQuery extends Selection<DiscountAllocationQuery> {
        DiscountAllocationQuery(StringBuilder text) { super(text); }

        public DiscountAllocationQuery allocatedAmount(Def<MoneyV2Query> def) { return field("allocatedAmount", MoneyV2Query::new, def); }
        public DiscountAllocationQuery discountApplication(Def<DiscountApplicationQuery> def) { return field("discountApplication", DiscountApplicationQuery::new, def); }
    }

    /** The fields of the DiscountApplication interface, on it and on each of its types. */
    abstract static class DiscountFields<S extends DiscountFields<S>> extends Selection<S> {
        DiscountFields(StringBuilder text) { super(text); }

        public S allocationMethod() { return field("allocationMethod"); }
        public S targetSelection() { return field("targetSelection"); }
        public S targetType() { return field("targetType"); }
        public S value(Def<PricingValueQuery> def) { return field("value", PricingValueQuery::new, def); }
    }

    public static final class DiscountApplicationQuery extends DiscountFields<DiscountApplicationQuery> {
        DiscountApplicationQuery(StringBuilder text) { super(text); field("__typename"); }

        public DiscountApplicationQuery onAutomaticDiscountApplication(Def<AutomaticDiscountApplicationQuery> def) { return on("AutomaticDiscountApplication", AutomaticDiscountApplicationQuery::new, def); }
        public DiscountApplicationQuery onDiscountCodeApplication(Def<DiscountCodeApplicationQuery> def) { return on("DiscountCodeApplication", DiscountCodeApplicationQuery::new, def); }
        public DiscountApplicationQuery onManualDiscountApplication(Def<ManualDiscountApplicationQuery> def) { return on("ManualDiscountApplication", ManualDiscountApplicationQuery::new, def); }
        public DiscountApplicationQuery onScriptDiscountApplication(Def<ScriptDiscountApplicationQuery> def) { return on("ScriptDiscountApplication", ScriptDiscountApplicationQuery::new, def); }
    }

    public static final class AutomaticDiscountApplicationQuery extends DiscountFields<AutomaticDiscountApplicationQuery> {
        AutomaticDiscountApplicationQuery(StringBuilder text) { super(text); }

        public AutomaticDiscountApplicationQuery title() { return field("title"); }
    }

    public static final class DiscountCodeApplicationQuery extends DiscountFields<DiscountCodeApplicationQuery> {
        DiscountCodeApplicationQuery(StringBuilder text) { super(text); }

        public DiscountCodeApplicationQuery applicable() { return field("applicable"); }
        public DiscountCodeApplicationQuery code() { return field("code"); }
    }

    public static final class ManualDiscountApplicationQuery extends DiscountFields<ManualDiscountApplicationQuery> {
        ManualDiscountApplicationQuery(StringBuilder text) { super(text); }

        public ManualDiscountApplicationQuery description() { return field("description"); }
        public ManualDiscountApplicationQuery title() { return field("title"); }
    }

    public static final class ScriptDiscountApplicationQuery extends DiscountFields<ScriptDiscountApplicationQuery> {
        ScriptDiscountApplicationQuery(StringBuilder text) { super(text); }

        public ScriptDiscountApplicationQuery description() { return field("description"); }
        public ScriptDiscountApplicationQuery title() { return field("title"); }
    }

    public static final class DomainQuery extends Selection<DomainQuery> {
        DomainQuery(StringBuilder text) { super(text); }

        public DomainQuery host() { return field("host"); }
        public DomainQuery sslEnabled() { return field("sslEnabled"); }
        public DomainQuery url() { return field("url"); }
    }

    public static final class FulfillmentLineItemQuery extends Selection<FulfillmentLineItemQuery> {
        FulfillmentLineItemQuery(StringBuilder text) { super(text); }

        public FulfillmentLineItemQuery lineItem(Def<OrderLineItemQuery> def) { return field("lineItem", OrderLineItemQuery::new, def); }
        public FulfillmentLineItemQuery quantity() { return field("quantity"); }
    }

    public static final class FulfillmentQuery extends Selection<FulfillmentQuery> {
        FulfillmentQuery(StringBuilder text) { super(text); }

        public FulfillmentQuery fulfillmentLineItems(Def<FirstArguments> args, Def<ConnectionQuery<FulfillmentLineItemQuery>> def) { return field("fulfillmentLineItems", args(new FirstArguments(), args), connectionQuery(FulfillmentLineItemQuery::new), def); }
        public FulfillmentQuery trackingCompany() { return field("trackingCompany"); }
        public FulfillmentQuery trackingInfo(Def<FirstArguments> args, Def<FulfillmentTrackingInfoQuery> def) { return field("trackingInfo", args(new FirstArguments(), args), FulfillmentTrackingInfoQuery::new, def); }
        public FulfillmentQuery trackingInfo(Def<FulfillmentTrackingInfoQuery> def) { return field("trackingInfo", FulfillmentTrackingInfoQuery::new, def); }
    }

    public static final class FulfillmentTrackingInfoQuery extends Selection<FulfillmentTrackingInfoQuery> {
        FulfillmentTrackingInfoQuery(StringBuilder text) { super(text); }

        public FulfillmentTrackingInfoQuery number() { return field("number"); }
        public FulfillmentTrackingInfoQuery url() { return field("url"); }
    }

    public static final class ImageQuery extends Selection<ImageQuery> {
        ImageQuery(StringBuilder text) { super(text); }

        public ImageQuery altText() { return field("altText"); }
        public ImageQuery id() { return field("id"); }
        public ImageQuery originalSrc() { return field("originalSrc"); }
        public ImageQuery transformedSrc() { return field("transformedSrc"); }
        public ImageQuery transformedSrc(Def<TransformedSrcArguments> args) { return field("transformedSrc" + args(new TransformedSrcArguments(), args)); }

        public static final class TransformedSrcArguments extends Values<TransformedSrcArguments> {
            public TransformedSrcArguments maxHeight(int pixels) { return put("maxHeight", pixels); }
            public TransformedSrcArguments maxWidth(int pixels) { return put("maxWidth", pixels); }
        }
    }

    public static final class MailingAddressQuery extends Selection<MailingAddressQuery> {
        MailingAddressQuery(StringBuilder text) { super(text); field("id"); }

        public MailingAddressQuery address1() { return field("address1"); }
        public MailingAddressQuery address2() { return field("address2"); }
        public MailingAddressQuery city() { return field("city"); }
        public MailingAddressQuery company() { return field("company"); }
        public MailingAddressQuery country() { return field("country"); }
        public MailingAddressQuery firstName() { return field("firstName"); }
        public MailingAddressQuery formatted() { return field("formatted"); }
        public MailingAddressQuery formattedArea() { return field("formattedArea"); }
        public MailingAddressQuery lastName() { return field("lastName"); }
        public MailingAddressQuery province() { return field("province"); }
        public MailingAddressQuery zip() { return field("zip"); }
    }

    public static final class MoneyV2Query extends Selection<MoneyV2Query> {
        MoneyV2Query(StringBuilder text) { super(text); }

        public MoneyV2Query amount() { return field("amount"); }
        public MoneyV2Query currencyCode() { return field("currencyCode"); }
    }

    public static final class NodeQuery extends Selection<NodeQuery> {
        NodeQuery(StringBuilder text) { super(text); field("__typename"); }

        public NodeQuery onArticle(Def<ArticleQuery> def) { return on("Article", ArticleQuery::new, def); }
        public NodeQuery onBlog(Def<BlogQuery> def) { return on("Blog", BlogQuery::new, def); }
        public NodeQuery onCollection(Def<CollectionQuery> def) { return on("Collection", CollectionQuery::new, def); }
        public NodeQuery onOrder(Def<OrderQuery> def) { return on("Order", OrderQuery::new, def); }
        public NodeQuery onPage(Def<PageQuery> def) { return on("Page", PageQuery::new, def); }
        public NodeQuery onPayment(Def<PaymentQuery> def) { return on("Payment", PaymentQuery::new, def); }
        public NodeQuery onProduct(Def<ProductQuery> def) { return on("Product", ProductQuery::new, def); }
    }

    public static final class OrderLineItemQuery extends Selection<OrderLineItemQuery> {
        OrderLineItemQuery(StringBuilder text) { super(text); }

        public OrderLineItemQuery customAttributes(Def<AttributeQuery> def) { return field("customAttributes", AttributeQuery::new, def); }
        public OrderLineItemQuery discountAllocations(Def<DiscountAllocationQuery> def) { return field("discountAllocations", DiscountAllocationQuery::new, def); }
        public OrderLineItemQuery quantity() { return field("quantity"); }
        public OrderLineItemQuery title() { return field("title"); }
        public OrderLineItemQuery variant(Def<ProductVariantQuery> def) { return field("variant", ProductVariantQuery::new, def); }
    }

    public static final class OrderQuery extends Selection<OrderQuery> {
        OrderQuery(StringBuilder text) { super(text); field("id"); }

        public OrderQuery discountApplications(Def<FirstArguments> args, Def<ConnectionQuery<DiscountApplicationQuery>> def) { return field("discountApplications", args(new FirstArguments(), args), connectionQuery(DiscountApplicationQuery::new), def); }
        public OrderQuery lineItems(Def<FirstArguments> args, Def<ConnectionQuery<OrderLineItemQuery>> def) { return field("lineItems", args(new FirstArguments(), args), connectionQuery(OrderLineItemQuery::new), def); }
        public OrderQuery lineItems(Def<ConnectionQuery<OrderLineItemQuery>> def) { return field("lineItems", connectionQuery(OrderLineItemQuery::new), def); }
        public OrderQuery orderNumber() { return field("orderNumber"); }
        public OrderQuery processedAt() { return field("processedAt"); }
        public OrderQuery shippingAddress(Def<MailingAddressQuery> def) { return field("shippingAddress", MailingAddressQuery::new, def); }
        public OrderQuery statusUrl() { return field("statusUrl"); }
        public OrderQuery subtotalPrice() { return field("subtotalPrice"); }
        public OrderQuery successfulFulfillments(Def<FirstArguments> args, Def<FulfillmentQuery> def) { return field("successfulFulfillments", args(new FirstArguments(), args), FulfillmentQuery::new, def); }
        public OrderQuery totalPrice() { return field("totalPrice"); }
        public OrderQuery totalRefunded() { return field("totalRefunded"); }
        public OrderQuery totalShippingPrice() { return field("totalShippingPrice"); }
        public OrderQuery totalTax() { return field("totalTax"); }
    }

    public static final class PageQuery extends Selection<PageQuery> {
        PageQuery(StringBuilder text) { super(text); field("id"); }

        public PageQuery body() { return field("body"); }
        public PageQuery bodySummary() { return field("bodySummary"); }
        public PageQuery createdAt() { return field("createdAt"); }
        public PageQuery handle() { return field("handle"); }
        public PageQuery title() { return field("title"); }
        public PageQuery updatedAt() { return field("updatedAt"); }
        public PageQuery url() { return field("url"); }
    }

    public static final class PaymentQuery extends Selection<PaymentQuery> {
        PaymentQuery(StringBuilder text) { super(text); }

        public PaymentQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public PaymentQuery errorMessage() { return field("errorMessage"); }
        public PaymentQuery ready() { return field("ready"); }
        public PaymentQuery transaction(Def<TransactionQuery> def) { return field("transaction", TransactionQuery::new, def); }
    }

    public static final class PaymentSettingsQuery extends Selection<PaymentSettingsQuery> {
        PaymentSettingsQuery(StringBuilder text) { super(text); }

        public PaymentSettingsQuery acceptedCardBrands() { return field("acceptedCardBrands"); }
        public PaymentSettingsQuery cardVaultUrl() { return field("cardVaultUrl"); }
        public PaymentSettingsQuery countryCode() { return field("countryCode"); }
        public PaymentSettingsQuery currencyCode() { return field("currencyCode"); }
        public PaymentSettingsQuery enabledPresentmentCurrencies() { return field("enabledPresentmentCurrencies"); }
        public PaymentSettingsQuery shopifyPaymentsAccountId() { return field("shopifyPaymentsAccountId"); }
        public PaymentSettingsQuery supportedDigitalWallets() { return field("supportedDigitalWallets"); }
    }

    public static final class PricingPercentageValueQuery extends Selection<PricingPercentageValueQuery> {
        PricingPercentageValueQuery(StringBuilder text) { super(text); }

        public PricingPercentageValueQuery percentage() { return field("percentage"); }
    }

    public static final class PricingValueQuery extends Selection<PricingValueQuery> {
        PricingValueQuery(StringBuilder text) { super(text); field("__typename"); }

        public PricingValueQuery onMoneyV2(Def<MoneyV2Query> def) { return on("MoneyV2", MoneyV2Query::new, def); }
        public PricingValueQuery onPricingPercentageValue(Def<PricingPercentageValueQuery> def) { return on("PricingPercentageValue", PricingPercentageValueQuery::new, def); }
    }

    public static final class ProductOptionQuery extends Selection<ProductOptionQuery> {
        ProductOptionQuery(StringBuilder text) { super(text); }

        public ProductOptionQuery name() { return field("name"); }
        public ProductOptionQuery values() { return field("values"); }
    }

    public static final class ProductQuery extends Selection<ProductQuery> {
        ProductQuery(StringBuilder text) { super(text); field("id"); }

        public ProductQuery availableForSale() { return field("availableForSale"); }
        public ProductQuery collections(Def<FirstArguments> args, Def<ConnectionQuery<CollectionQuery>> def) { return field("collections", args(new FirstArguments(), args), connectionQuery(CollectionQuery::new), def); }
        public ProductQuery description() { return field("description"); }
        public ProductQuery descriptionHtml() { return field("descriptionHtml"); }
        public ProductQuery images(Def<FirstArguments> args, Def<ConnectionQuery<ImageQuery>> def) { return field("images", args(new FirstArguments(), args), connectionQuery(ImageQuery::new), def); }
        public ProductQuery options(Def<FirstArguments> args, Def<ProductOptionQuery> def) { return field("options", args(new FirstArguments(), args), ProductOptionQuery::new, def); }
        public ProductQuery productType() { return field("productType"); }
        public ProductQuery tags() { return field("tags"); }
        public ProductQuery title() { return field("title"); }
        public ProductQuery variants(Def<FirstArguments> args, Def<ConnectionQuery<ProductVariantQuery>> def) { return field("variants", args(new FirstArguments(), args), connectionQuery(ProductVariantQuery::new), def); }
    }

    public static final class ProductVariantQuery extends Selection<ProductVariantQuery> {
        ProductVariantQuery(StringBuilder text) { super(text); field("id"); }

        public ProductVariantQuery available() { return field("available"); }
        public ProductVariantQuery availableForSale() { return field("availableForSale"); }
        public ProductVariantQuery compareAtPrice() { return field("compareAtPrice"); }
        public ProductVariantQuery image(Def<ImageQuery> def) { return field("image", ImageQuery::new, def); }
        public ProductVariantQuery price() { return field("price"); }
        public ProductVariantQuery priceV2(Def<MoneyV2Query> def) { return field("priceV2", MoneyV2Query::new, def); }
        public ProductVariantQuery selectedOptions(Def<SelectedOptionQuery> def) { return field("selectedOptions", SelectedOptionQuery::new, def); }
        public ProductVariantQuery sku() { return field("sku"); }
        public ProductVariantQuery title() { return field("title"); }
    }

    public static final class SEOQuery extends Selection<SEOQuery> {
        SEOQuery(StringBuilder text) { super(text); }

        public SEOQuery description() { return field("description"); }
        public SEOQuery title() { return field("title"); }
    }

    public static final class SelectedOptionQuery extends Selection<SelectedOptionQuery> {
        SelectedOptionQuery(StringBuilder text) { super(text); }

        public SelectedOptionQuery name() { return field("name"); }
        public SelectedOptionQuery value() { return field("value"); }
    }

    public static final class ShippingRateQuery extends Selection<ShippingRateQuery> {
        ShippingRateQuery(StringBuilder text) { super(text); }

        public ShippingRateQuery handle() { return field("handle"); }
        public ShippingRateQuery price() { return field("price"); }
        public ShippingRateQuery title() { return field("title"); }
    }

    public static final class ShopPolicyQuery extends Selection<ShopPolicyQuery> {
        ShopPolicyQuery(StringBuilder text) { super(text); }

        public ShopPolicyQuery body() { return field("body"); }
        public ShopPolicyQuery handle() { return field("handle"); }
        public ShopPolicyQuery title() { return field("title"); }
        public ShopPolicyQuery url() { return field("url"); }
    }

    public static final class ShopQuery extends Selection<ShopQuery> {
        ShopQuery(StringBuilder text) { super(text); }

        public ShopQuery articles(Def<FirstArguments> args, Def<ConnectionQuery<ArticleQuery>> def) { return field("articles", args(new FirstArguments(), args), connectionQuery(ArticleQuery::new), def); }
        public ShopQuery collections(Def<CollectionsArguments> args, Def<ConnectionQuery<CollectionQuery>> def) { return field("collections", args(new CollectionsArguments(), args), connectionQuery(CollectionQuery::new), def); }
        public ShopQuery currencyCode() { return field("currencyCode"); }
        public ShopQuery moneyFormat() { return field("moneyFormat"); }
        public ShopQuery name() { return field("name"); }
        public ShopQuery paymentSettings(Def<PaymentSettingsQuery> def) { return field("paymentSettings", PaymentSettingsQuery::new, def); }
        public ShopQuery primaryDomain(Def<DomainQuery> def) { return field("primaryDomain", DomainQuery::new, def); }
        public ShopQuery privacyPolicy(Def<ShopPolicyQuery> def) { return field("privacyPolicy", ShopPolicyQuery::new, def); }
        public ShopQuery products(Def<ProductsArguments> args, Def<ConnectionQuery<ProductQuery>> def) { return field("products", args(new ProductsArguments(), args), connectionQuery(ProductQuery::new), def); }
        public ShopQuery refundPolicy(Def<ShopPolicyQuery> def) { return field("refundPolicy", ShopPolicyQuery::new, def); }
        public ShopQuery termsOfService(Def<ShopPolicyQuery> def) { return field("termsOfService", ShopPolicyQuery::new, def); }

        public static final class CollectionsArguments extends Args<CollectionsArguments> {
            public CollectionsArguments query(String query) { return put("query", query); }
            public CollectionsArguments sortKey(CollectionSortKeys sortKey) { return put("sortKey", sortKey); }
        }

        public static final class ProductsArguments extends Args<ProductsArguments> {
            public ProductsArguments after(String cursor) { return put("after", cursor); }
            public ProductsArguments query(String query) { return put("query", query); }
            public ProductsArguments sortKey(ProductSortKeys sortKey) { return put("sortKey", sortKey); }
        }
    }

    public static final class TransactionQuery extends Selection<TransactionQuery> {
        TransactionQuery(StringBuilder text) { super(text); }

        public TransactionQuery kind() { return field("kind"); }
        public TransactionQuery status() { return field("status"); }
        public TransactionQuery statusV2() { return field("statusV2"); }
        public TransactionQuery test() { return field("test"); }
    }

    public static final class UserErrorQuery extends Selection<UserErrorQuery> {
        UserErrorQuery(StringBuilder text) { super(text); }

        public UserErrorQuery field() { return field("field"); }
        public UserErrorQuery message() { return field("message"); }
    }

    /** The arguments of the fields that take only {@code first}. */
    public static final class FirstArguments extends Args<FirstArguments> {
    }

    // ---------------------------------------------------------------- query builders: mutation payloads

    public static final class CheckoutCompleteFreePayloadQuery extends Selection<CheckoutCompleteFreePayloadQuery> {
        CheckoutCompleteFreePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutCompleteFreePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutCompleteFreePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutCompleteWithCreditCardV2PayloadQuery extends Selection<CheckoutCompleteWithCreditCardV2PayloadQuery> {
        CheckoutCompleteWithCreditCardV2PayloadQuery(StringBuilder text) { super(text); }

        public CheckoutCompleteWithCreditCardV2PayloadQuery payment(Def<PaymentQuery> def) { return field("payment", PaymentQuery::new, def); }
    }

    public static final class CheckoutCompleteWithTokenizedPaymentPayloadQuery extends Selection<CheckoutCompleteWithTokenizedPaymentPayloadQuery> {
        CheckoutCompleteWithTokenizedPaymentPayloadQuery(StringBuilder text) { super(text); }

        public CheckoutCompleteWithTokenizedPaymentPayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutCompleteWithTokenizedPaymentPayloadQuery payment(Def<PaymentQuery> def) { return field("payment", PaymentQuery::new, def); }
        public CheckoutCompleteWithTokenizedPaymentPayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutCreatePayloadQuery extends Selection<CheckoutCreatePayloadQuery> {
        CheckoutCreatePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutCreatePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutCreatePayloadQuery checkoutUserErrors(Def<CheckoutUserErrorQuery> def) { return field("checkoutUserErrors", CheckoutUserErrorQuery::new, def); }
        public CheckoutCreatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutCustomerAssociatePayloadQuery extends Selection<CheckoutCustomerAssociatePayloadQuery> {
        CheckoutCustomerAssociatePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutCustomerAssociatePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutCustomerAssociatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutDiscountCodeApplyV2PayloadQuery extends Selection<CheckoutDiscountCodeApplyV2PayloadQuery> {
        CheckoutDiscountCodeApplyV2PayloadQuery(StringBuilder text) { super(text); }

        public CheckoutDiscountCodeApplyV2PayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
    }

    public static final class CheckoutEmailUpdatePayloadQuery extends Selection<CheckoutEmailUpdatePayloadQuery> {
        CheckoutEmailUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutEmailUpdatePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutEmailUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutShippingAddressUpdatePayloadQuery extends Selection<CheckoutShippingAddressUpdatePayloadQuery> {
        CheckoutShippingAddressUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutShippingAddressUpdatePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutShippingAddressUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CheckoutShippingLineUpdatePayloadQuery extends Selection<CheckoutShippingLineUpdatePayloadQuery> {
        CheckoutShippingLineUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CheckoutShippingLineUpdatePayloadQuery checkout(Def<CheckoutQuery> def) { return field("checkout", CheckoutQuery::new, def); }
        public CheckoutShippingLineUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerAccessTokenCreatePayloadQuery extends Selection<CustomerAccessTokenCreatePayloadQuery> {
        CustomerAccessTokenCreatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerAccessTokenCreatePayloadQuery customerAccessToken(Def<CustomerAccessTokenQuery> def) { return field("customerAccessToken", CustomerAccessTokenQuery::new, def); }
        public CustomerAccessTokenCreatePayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) { return field("customerUserErrors", CustomerUserErrorQuery::new, def); }
        public CustomerAccessTokenCreatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerAddressCreatePayloadQuery extends Selection<CustomerAddressCreatePayloadQuery> {
        CustomerAddressCreatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerAddressCreatePayloadQuery customerAddress(Def<MailingAddressQuery> def) { return field("customerAddress", MailingAddressQuery::new, def); }
        public CustomerAddressCreatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerAddressDeletePayloadQuery extends Selection<CustomerAddressDeletePayloadQuery> {
        CustomerAddressDeletePayloadQuery(StringBuilder text) { super(text); }

        public CustomerAddressDeletePayloadQuery deletedCustomerAddressId() { return field("deletedCustomerAddressId"); }
        public CustomerAddressDeletePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerAddressUpdatePayloadQuery extends Selection<CustomerAddressUpdatePayloadQuery> {
        CustomerAddressUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerAddressUpdatePayloadQuery customerAddress(Def<MailingAddressQuery> def) { return field("customerAddress", MailingAddressQuery::new, def); }
        public CustomerAddressUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerCreatePayloadQuery extends Selection<CustomerCreatePayloadQuery> {
        CustomerCreatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerCreatePayloadQuery customer(Def<CustomerQuery> def) { return field("customer", CustomerQuery::new, def); }
        public CustomerCreatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerDefaultAddressUpdatePayloadQuery extends Selection<CustomerDefaultAddressUpdatePayloadQuery> {
        CustomerDefaultAddressUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerDefaultAddressUpdatePayloadQuery customer(Def<CustomerQuery> def) { return field("customer", CustomerQuery::new, def); }
        public CustomerDefaultAddressUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerRecoverPayloadQuery extends Selection<CustomerRecoverPayloadQuery> {
        CustomerRecoverPayloadQuery(StringBuilder text) { super(text); }

        public CustomerRecoverPayloadQuery customerUserErrors(Def<CustomerUserErrorQuery> def) { return field("customerUserErrors", CustomerUserErrorQuery::new, def); }
        public CustomerRecoverPayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    public static final class CustomerUpdatePayloadQuery extends Selection<CustomerUpdatePayloadQuery> {
        CustomerUpdatePayloadQuery(StringBuilder text) { super(text); }

        public CustomerUpdatePayloadQuery customer(Def<CustomerQuery> def) { return field("customer", CustomerQuery::new, def); }
        public CustomerUpdatePayloadQuery userErrors(Def<UserErrorQuery> def) { return field("userErrors", UserErrorQuery::new, def); }
    }

    // ---------------------------------------------------------------- response types: roots

    public static final class QueryRoot extends ResponseObject {
        QueryRoot(JsonObject json) { super(json); }

        public Connection<ArticleEdge> getArticles() { return object("articles", connection(ArticleEdge::new)); }
        public Customer getCustomer() { return object("customer", Customer::new); }
        public Node getNode() { return object("node", Storefront::node); }
        public Connection<PageEdge> getPages() { return object("pages", connection(PageEdge::new)); }
        public List<Product> getProductRecommendations() { return objects("productRecommendations", Product::new); }
        public Shop getShop() { return object("shop", Shop::new); }
    }

    public static final class Mutation extends ResponseObject {
        Mutation(JsonObject json) { super(json); }

        public CheckoutCreatePayload getCheckoutCreate() { return object("checkoutCreate", CheckoutCreatePayload::new); }
        public CheckoutCustomerAssociatePayload getCheckoutCustomerAssociate() { return object("checkoutCustomerAssociate", CheckoutCustomerAssociatePayload::new); }
        public CheckoutShippingLineUpdatePayload getCheckoutShippingLineUpdate() { return object("checkoutShippingLineUpdate", CheckoutShippingLineUpdatePayload::new); }
        public CustomerAccessTokenCreatePayload getCustomerAccessTokenCreate() { return object("customerAccessTokenCreate", CustomerAccessTokenCreatePayload::new); }
        public CustomerAddressCreatePayload getCustomerAddressCreate() { return object("customerAddressCreate", CustomerAddressCreatePayload::new); }
        public CustomerAddressDeletePayload getCustomerAddressDelete() { return object("customerAddressDelete", CustomerAddressDeletePayload::new); }
        public CustomerAddressUpdatePayload getCustomerAddressUpdate() { return object("customerAddressUpdate", CustomerAddressUpdatePayload::new); }
        public CustomerCreatePayload getCustomerCreate() { return object("customerCreate", CustomerCreatePayload::new); }
        public CustomerDefaultAddressUpdatePayload getCustomerDefaultAddressUpdate() { return object("customerDefaultAddressUpdate", CustomerDefaultAddressUpdatePayload::new); }
        public CustomerRecoverPayload getCustomerRecover() { return object("customerRecover", CustomerRecoverPayload::new); }
        public CustomerUpdatePayload getCustomerUpdate() { return object("customerUpdate", CustomerUpdatePayload::new); }
    }

    // ---------------------------------------------------------------- response types: connections

    static <E> Function<JsonObject, Connection<E>> connection(Function<JsonObject, E> edge) {
        return json -> new Connection<>(json, edge);
    }

    /** A Relay connection of the answer. */
    public static class Connection<E> extends ResponseObject {
        private final transient Function<JsonObject, E> edge;

        Connection(JsonObject json, Function<JsonObject, E> edge) { super(json); this.edge = edge; }

        public List<E> getEdges() { return objects("edges", edge); }
        public PageInfo getPageInfo() { return object("pageInfo", PageInfo::new); }
    }

    public static class Edge<N> extends ResponseObject {
        private final transient Function<JsonObject, N> node;

        Edge(JsonObject json, Function<JsonObject, N> node) { super(json); this.node = node; }

        public String getCursor() { return string("cursor"); }
        public N getNode() { return object("node", node); }
    }

    public static final class PageInfo extends ResponseObject {
        PageInfo(JsonObject json) { super(json); }

        public Boolean getHasNextPage() { return bool("hasNextPage"); }
    }

    public static final class MailingAddressConnection extends Connection<MailingAddressEdge> {
        MailingAddressConnection(JsonObject json) { super(json, MailingAddressEdge::new); }
    }

    public static final class ArticleEdge extends Edge<Article> {
        ArticleEdge(JsonObject json) { super(json, Article::new); }
    }

    public static final class CollectionEdge extends Edge<Collection> {
        CollectionEdge(JsonObject json) { super(json, Collection::new); }
    }

    public static final class CommentEdge extends Edge<Comment> {
        CommentEdge(JsonObject json) { super(json, Comment::new); }
    }

    public static final class ImageEdge extends Edge<Image> {
        ImageEdge(JsonObject json) { super(json, Image::new); }
    }

    public static final class MailingAddressEdge extends Edge<MailingAddress> {
        MailingAddressEdge(JsonObject json) { super(json, MailingAddress::new); }
    }

    public static final class OrderEdge extends Edge<Order> {
        OrderEdge(JsonObject json) { super(json, Order::new); }
    }

    public static final class OrderLineItemEdge extends Edge<OrderLineItem> {
        OrderLineItemEdge(JsonObject json) { super(json, OrderLineItem::new); }
    }

    public static final class PageEdge extends Edge<Page> {
        PageEdge(JsonObject json) { super(json, Page::new); }
    }

    public static final class ProductEdge extends Edge<Product> {
        ProductEdge(JsonObject json) { super(json, Product::new); }
    }

    public static final class ProductVariantEdge extends Edge<ProductVariant> {
        ProductVariantEdge(JsonObject json) { super(json, ProductVariant::new); }
    }

    // ---------------------------------------------------------------- response types: interfaces

    /** Types that node(id) can return; the answer's __typename picks the class. */
    public interface Node {
    }

    static Node node(JsonObject json) {
        switch (ResponseObject.typeName(json)) {
            case "Article": return new Article(json);
            case "Collection": return new Collection(json);
            case "Order": return new Order(json);
            case "Page": return new Page(json);
            case "Product": return new Product(json);
            default: return null;
        }
    }

    public interface DiscountApplication {
        String getTargetSelection();
        String getTargetType();
        PricingValue getValue();
    }

    static DiscountApplication discountApplication(JsonObject json) {
        switch (ResponseObject.typeName(json)) {
            case "AutomaticDiscountApplication": return new AutomaticDiscountApplication(json);
            case "DiscountCodeApplication": return new DiscountCodeApplication(json);
            case "ManualDiscountApplication": return new ManualDiscountApplication(json);
            case "ScriptDiscountApplication": return new ScriptDiscountApplication(json);
            default: return null;
        }
    }

    abstract static class AnyDiscountApplication extends ResponseObject implements DiscountApplication {
        AnyDiscountApplication(JsonObject json) { super(json); }

        @Override public String getTargetSelection() { return string("targetSelection"); }
        @Override public String getTargetType() { return string("targetType"); }
        @Override public PricingValue getValue() { return object("value", Storefront::pricingValue); }
    }

    public static final class AutomaticDiscountApplication extends AnyDiscountApplication {
        AutomaticDiscountApplication(JsonObject json) { super(json); }
    }

    public static final class DiscountCodeApplication extends AnyDiscountApplication {
        DiscountCodeApplication(JsonObject json) { super(json); }
    }

    public static final class ManualDiscountApplication extends AnyDiscountApplication {
        ManualDiscountApplication(JsonObject json) { super(json); }
    }

    public static final class ScriptDiscountApplication extends AnyDiscountApplication {
        ScriptDiscountApplication(JsonObject json) { super(json); }
    }

    /** A discount's value: an amount of money or a percentage, as __typename says. */
    public interface PricingValue {
    }

    static PricingValue pricingValue(JsonObject json) {
        switch (ResponseObject.typeName(json)) {
            case "MoneyV2": return new MoneyV2(json);
            case "PricingPercentageValue": return new PricingPercentageValue(json);
            default: return null;
        }
    }

    public static final class MoneyV2 extends ResponseObject implements PricingValue {
        MoneyV2(JsonObject json) { super(json); }
    }

    public static final class PricingPercentageValue extends ResponseObject implements PricingValue {
        PricingPercentageValue(JsonObject json) { super(json); }

        public Double getPercentage() { return decimal("percentage"); }
    }

    // ---------------------------------------------------------------- response types: objects

    public static final class Article extends ResponseObject implements Node {
        Article(JsonObject json) { super(json); }

        public ArticleAuthor getAuthor() { return object("author", ArticleAuthor::new); }
        public Connection<CommentEdge> getComments() { return object("comments", connection(CommentEdge::new)); }
        public String getContent() { return string("content"); }
        public String getContentHtml() { return string("contentHtml"); }
        public ID getId() { return id(); }
        public Image getImage() { return object("image", Image::new); }
        public String getTitle() { return string("title"); }
    }

    public static final class ArticleAuthor extends ResponseObject {
        ArticleAuthor(JsonObject json) { super(json); }

        public String getName() { return string("name"); }
    }

    public static final class AvailableShippingRates extends ResponseObject {
        AvailableShippingRates(JsonObject json) { super(json); }

        public List<ShippingRate> getShippingRates() { return objects("shippingRates", ShippingRate::new); }
    }

    public static final class Checkout extends ResponseObject {
        Checkout(JsonObject json) { super(json); }

        public AvailableShippingRates getAvailableShippingRates() { return object("availableShippingRates", AvailableShippingRates::new); }
        public ID getId() { return id(); }
        public Boolean getReady() { return bool("ready"); }
        public BigDecimal getSubtotalPrice() { return money("subtotalPrice"); }
        public BigDecimal getTotalPrice() { return money("totalPrice"); }
        public String getWebUrl() { return string("webUrl"); }
    }

    public static final class Collection extends ResponseObject implements Node {
        Collection(JsonObject json) { super(json); }

        public ID getId() { return id(); }
        public Image getImage() { return object("image", Image::new); }
        public Connection<ProductEdge> getProducts() { return object("products", connection(ProductEdge::new)); }
        public String getTitle() { return string("title"); }
    }

    public static final class Comment extends ResponseObject {
        Comment(JsonObject json) { super(json); }

        public CommentAuthor getAuthor() { return object("author", CommentAuthor::new); }
        public String getContent() { return string("content"); }
        public String getContentHtml() { return string("contentHtml"); }
    }

    public static final class CommentAuthor extends ResponseObject {
        CommentAuthor(JsonObject json) { super(json); }

        public String getEmail() { return string("email"); }
        public String getName() { return string("name"); }
    }

    public static final class Customer extends ResponseObject {
        Customer(JsonObject json) { super(json); }

        public Boolean getAcceptsMarketing() { return bool("acceptsMarketing"); }
        public MailingAddressConnection getAddresses() { return object("addresses", MailingAddressConnection::new); }
        public MailingAddress getDefaultAddress() { return object("defaultAddress", MailingAddress::new); }
        public String getEmail() { return string("email"); }
        public String getFirstName() { return string("firstName"); }
        public String getLastName() { return string("lastName"); }
        public Connection<OrderEdge> getOrders() { return object("orders", connection(OrderEdge::new)); }
        public String getPhone() { return string("phone"); }
        public DateTime getUpdatedAt() { return dateTime("updatedAt"); }
    }

    public static final class CustomerAccessToken extends ResponseObject {
        CustomerAccessToken(JsonObject json) { super(json); }

        public String getAccessToken() { return string("accessToken"); }
        public DateTime getExpiresAt() { return dateTime("expiresAt"); }
    }

    public static final class CustomerUserError extends ResponseObject {
        CustomerUserError(JsonObject json) { super(json); }

        public String getMessage() { return string("message"); }
    }

    public static final class Fulfillment extends ResponseObject {
        Fulfillment(JsonObject json) { super(json); }

        public String getTrackingCompany() { return string("trackingCompany"); }
        public List<FulfillmentTrackingInfo> getTrackingInfo() { return objects("trackingInfo", FulfillmentTrackingInfo::new); }
    }

    public static final class FulfillmentTrackingInfo extends ResponseObject {
        FulfillmentTrackingInfo(JsonObject json) { super(json); }

        public String getNumber() { return string("number"); }
        public String getUrl() { return string("url"); }
    }

    public static final class Image extends ResponseObject {
        Image(JsonObject json) { super(json); }

        public String getOriginalSrc() { return string("originalSrc"); }
        public String getTransformedSrc() { return string("transformedSrc"); }
    }

    public static final class MailingAddress extends ResponseObject {
        MailingAddress(JsonObject json) { super(json); }

        public String getAddress1() { return string("address1"); }
        public String getAddress2() { return string("address2"); }
        public String getCity() { return string("city"); }
        public String getCountry() { return string("country"); }
        public String getFirstName() { return string("firstName"); }
        public List<String> getFormatted() { return strings("formatted"); }
        public ID getId() { return id(); }
        public String getLastName() { return string("lastName"); }
        public String getProvince() { return string("province"); }
        public String getZip() { return string("zip"); }
    }

    public static final class Order extends ResponseObject implements Node {
        Order(JsonObject json) { super(json); }

        public Connection<Edge<DiscountApplication>> getDiscountApplications() { return object("discountApplications", connection(edge -> new Edge<>(edge, Storefront::discountApplication))); }
        public ID getId() { return id(); }
        public Connection<OrderLineItemEdge> getLineItems() { return object("lineItems", connection(OrderLineItemEdge::new)); }
        public Integer getOrderNumber() { return integer("orderNumber"); }
        public DateTime getProcessedAt() { return dateTime("processedAt"); }
        public MailingAddress getShippingAddress() { return object("shippingAddress", MailingAddress::new); }
        public BigDecimal getSubtotalPrice() { return money("subtotalPrice"); }
        public List<Fulfillment> getSuccessfulFulfillments() { return objects("successfulFulfillments", Fulfillment::new); }
        public BigDecimal getTotalPrice() { return money("totalPrice"); }
        public BigDecimal getTotalShippingPrice() { return money("totalShippingPrice"); }
    }

    public static final class OrderLineItem extends ResponseObject {
        OrderLineItem(JsonObject json) { super(json); }

        public Integer getQuantity() { return integer("quantity"); }
        public String getTitle() { return string("title"); }
        public ProductVariant getVariant() { return object("variant", ProductVariant::new); }
    }

    public static final class Page extends ResponseObject implements Node {
        Page(JsonObject json) { super(json); }

        public String getBody() { return string("body"); }
        public String getBodySummary() { return string("bodySummary"); }
        public ID getId() { return id(); }
        public String getTitle() { return string("title"); }
    }

    public static final class Product extends ResponseObject implements Node {
        Product(JsonObject json) { super(json); }

        public Boolean getAvailableForSale() { return bool("availableForSale"); }
        public Connection<CollectionEdge> getCollections() { return object("collections", connection(CollectionEdge::new)); }
        public String getDescription() { return string("description"); }
        public String getDescriptionHtml() { return string("descriptionHtml"); }
        public ID getId() { return id(); }
        public Connection<ImageEdge> getImages() { return object("images", connection(ImageEdge::new)); }
        public List<ProductOption> getOptions() { return objects("options", ProductOption::new); }
        public List<String> getTags() { return strings("tags"); }
        public String getTitle() { return string("title"); }
        public Connection<ProductVariantEdge> getVariants() { return object("variants", connection(ProductVariantEdge::new)); }
    }

    public static final class ProductOption extends ResponseObject {
        ProductOption(JsonObject json) { super(json); }

        public String getName() { return string("name"); }
        public List<String> getValues() { return strings("values"); }
    }

    public static final class ProductVariant extends ResponseObject {
        ProductVariant(JsonObject json) { super(json); }

        public Boolean getAvailable() { return bool("available"); }
        public Boolean getAvailableForSale() { return bool("availableForSale"); }
        public BigDecimal getCompareAtPrice() { return money("compareAtPrice"); }
        public ID getId() { return id(); }
        public Image getImage() { return object("image", Image::new); }
        public BigDecimal getPrice() { return money("price"); }
        public List<SelectedOption> getSelectedOptions() { return objects("selectedOptions", SelectedOption::new); }
        public String getTitle() { return string("title"); }
    }

    public static final class SelectedOption extends ResponseObject {
        SelectedOption(JsonObject json) { super(json); }

        public String getName() { return string("name"); }
        public String getValue() { return string("value"); }
    }

    public static final class ShippingRate extends ResponseObject {
        ShippingRate(JsonObject json) { super(json); }

        public String getHandle() { return string("handle"); }
        public BigDecimal getPrice() { return money("price"); }
        public String getTitle() { return string("title"); }
    }

    public static final class Shop extends ResponseObject {
        Shop(JsonObject json) { super(json); }

        public Connection<CollectionEdge> getCollections() { return object("collections", connection(CollectionEdge::new)); }
        public String getMoneyFormat() { return string("moneyFormat"); }
        public String getName() { return string("name"); }
        public ShopPolicy getPrivacyPolicy() { return object("privacyPolicy", ShopPolicy::new); }
        public Connection<ProductEdge> getProducts() { return object("products", connection(ProductEdge::new)); }
        public ShopPolicy getRefundPolicy() { return object("refundPolicy", ShopPolicy::new); }
        public ShopPolicy getTermsOfService() { return object("termsOfService", ShopPolicy::new); }
    }

    public static final class ShopPolicy extends ResponseObject {
        ShopPolicy(JsonObject json) { super(json); }

        public String getBody() { return string("body"); }
    }

    public static final class UserError extends ResponseObject {
        UserError(JsonObject json) { super(json); }

        public String getMessage() { return string("message"); }
    }

    // ---------------------------------------------------------------- response types: mutation payloads

    public static final class CheckoutCreatePayload extends ResponseObject {
        CheckoutCreatePayload(JsonObject json) { super(json); }

        public Checkout getCheckout() { return object("checkout", Checkout::new); }
        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CheckoutCustomerAssociatePayload extends ResponseObject {
        CheckoutCustomerAssociatePayload(JsonObject json) { super(json); }

        public Checkout getCheckout() { return object("checkout", Checkout::new); }
    }

    public static final class CheckoutShippingLineUpdatePayload extends ResponseObject {
        CheckoutShippingLineUpdatePayload(JsonObject json) { super(json); }

        public Checkout getCheckout() { return object("checkout", Checkout::new); }
    }

    public static final class CustomerAccessTokenCreatePayload extends ResponseObject {
        CustomerAccessTokenCreatePayload(JsonObject json) { super(json); }

        public CustomerAccessToken getCustomerAccessToken() { return object("customerAccessToken", CustomerAccessToken::new); }
        public List<CustomerUserError> getCustomerUserErrors() { return objects("customerUserErrors", CustomerUserError::new); }
    }

    public static final class CustomerAddressCreatePayload extends ResponseObject {
        CustomerAddressCreatePayload(JsonObject json) { super(json); }

        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CustomerAddressDeletePayload extends ResponseObject {
        CustomerAddressDeletePayload(JsonObject json) { super(json); }

        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CustomerAddressUpdatePayload extends ResponseObject {
        CustomerAddressUpdatePayload(JsonObject json) { super(json); }

        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CustomerCreatePayload extends ResponseObject {
        CustomerCreatePayload(JsonObject json) { super(json); }

        public Customer getCustomer() { return object("customer", Customer::new); }
        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CustomerDefaultAddressUpdatePayload extends ResponseObject {
        CustomerDefaultAddressUpdatePayload(JsonObject json) { super(json); }

        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    public static final class CustomerRecoverPayload extends ResponseObject {
        CustomerRecoverPayload(JsonObject json) { super(json); }

        public List<CustomerUserError> getCustomerUserErrors() { return objects("customerUserErrors", CustomerUserError::new); }
    }

    public static final class CustomerUpdatePayload extends ResponseObject {
        CustomerUpdatePayload(JsonObject json) { super(json); }

        public List<UserError> getUserErrors() { return objects("userErrors", UserError::new); }
    }

    // ---------------------------------------------------------------- inputs and values the app builds

    public static final class CheckoutCreateInput extends Values<CheckoutCreateInput> {
        public CheckoutCreateInput setAllowPartialAddresses(Boolean allowPartialAddresses) { return put("allowPartialAddresses", allowPartialAddresses); }
        public CheckoutCreateInput setLineItems(List<CheckoutLineItemInput> lineItems) { return put("lineItems", lineItems); }
        public CheckoutCreateInput setLineItemsInput(Input<List<CheckoutLineItemInput>> lineItems) { return lineItems.isDefined() ? setLineItems(lineItems.getValue()) : this; }
        public CheckoutCreateInput setShippingAddress(MailingAddressInput shippingAddress) { return put("shippingAddress", shippingAddress); }
    }

    public static final class CheckoutLineItemInput extends Values<CheckoutLineItemInput> {
        public CheckoutLineItemInput(int quantity, ID variantId) { put("quantity", quantity).put("variantId", variantId); }
    }

    /** A response type in the API; the app only builds one and never sends it. */
    public static final class CreditCard extends Values<CreditCard> {
        public CreditCard setExpiryMonth(int month) { return put("expiryMonth", month); }
        public CreditCard setExpiryYear(int year) { return put("expiryYear", year); }
        public CreditCard setFirstDigits(String firstDigits) { return put("firstDigits", firstDigits); }
        public CreditCard setFirstName(String firstName) { return put("firstName", firstName); }
        public CreditCard setLastDigits(String lastDigits) { return put("lastDigits", lastDigits); }
        public CreditCard setLastName(String lastName) { return put("lastName", lastName); }
        public CreditCard setMaskedNumber(String maskedNumber) { return put("maskedNumber", maskedNumber); }
    }

    public static final class CreditCardPaymentInputV2 extends Values<CreditCardPaymentInputV2> {
        public CreditCardPaymentInputV2(MoneyInput paymentAmount, String idempotencyKey, MailingAddressInput billingAddress, String vaultId) {
            put("paymentAmount", paymentAmount).put("idempotencyKey", idempotencyKey).put("billingAddress", billingAddress).put("vaultId", vaultId);
        }
    }

    public static final class CustomerAccessTokenCreateInput extends Values<CustomerAccessTokenCreateInput> {
        public CustomerAccessTokenCreateInput(String email, String password) { put("email", email).put("password", password); }
    }

    public static final class CustomerCreateInput extends Values<CustomerCreateInput> {
        public CustomerCreateInput(String email, String password) { put("email", email).put("password", password); }

        public CustomerCreateInput setFirstName(String firstName) { return put("firstName", firstName); }
        public CustomerCreateInput setLastName(String lastName) { return put("lastName", lastName); }
    }

    public static final class CustomerUpdateInput extends Values<CustomerUpdateInput> {
        public CustomerUpdateInput setEmail(String email) { return put("email", email); }
        public CustomerUpdateInput setFirstName(String firstName) { return put("firstName", firstName); }
        public CustomerUpdateInput setLastName(String lastName) { return put("lastName", lastName); }
    }

    public static final class MailingAddressInput extends Values<MailingAddressInput> {
        public MailingAddressInput setAddress1(String address1) { return put("address1", address1); }
        public MailingAddressInput setAddress2(String address2) { return put("address2", address2); }
        public MailingAddressInput setCity(String city) { return put("city", city); }
        public MailingAddressInput setCountry(String country) { return put("country", country); }
        public MailingAddressInput setFirstName(String firstName) { return put("firstName", firstName); }
        public MailingAddressInput setLastName(String lastName) { return put("lastName", lastName); }
        public MailingAddressInput setProvince(String province) { return put("province", province); }
        public MailingAddressInput setZip(String zip) { return put("zip", zip); }
    }

    /** The amount is a decimal string, such as "10". */
    public static final class MoneyInput extends Values<MoneyInput> {
        public MoneyInput(String amount, CurrencyCode currencyCode) { put("amount", amount).put("currencyCode", currencyCode); }
    }

    public static final class TokenizedPaymentInput extends Values<TokenizedPaymentInput> {
        public TokenizedPaymentInput(BigDecimal amount, String idempotencyKey, MailingAddressInput billingAddress, String type, String paymentData) {
            put("amount", amount).put("idempotencyKey", idempotencyKey).put("billingAddress", billingAddress).put("type", type).put("paymentData", paymentData);
        }
    }

    // ---------------------------------------------------------------- enums

    public enum CollectionSortKeys { TITLE }

    public enum CurrencyCode { CAD }

    public enum ProductSortKeys { BEST_SELLING, CREATED_AT }

    /** The app's sort choices are PRICE, BEST_SELLING, CREATED and RELEVANCE. */
    public enum ProductCollectionSortKeys {
        BEST_SELLING, CREATED, PRICE, RELEVANCE;

        /** The constant of that name; null (the server's default order) for any other. */
        public static ProductCollectionSortKeys fromGraphQl(String name) {
            for (ProductCollectionSortKeys key : values()) {
                if (key.name().equals(name)) {
                    return key;
                }
            }
            return null;
        }
    }
}
