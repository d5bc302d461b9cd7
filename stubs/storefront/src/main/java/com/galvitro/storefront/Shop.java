// Stand-in for Shopify's Storefront API, written for the shojotonics app: the in-memory shop loaded
// from shop.json, its search and sort rules, and what each mutation changes.
package com.galvitro.storefront;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/** Every object is a map whose keys are the GraphQL field names; "_"-keys are internal. */
@SuppressWarnings("unchecked")
final class Shop {
    private static final String[] ADDRESS_FIELDS = {"firstName", "lastName", "address1", "address2", "city", "province", "country", "zip"};

    final String base;
    final Map<String, Object> info;
    final List<Map<String, Object>> products, collections, pages, blogs, customers, rates, codes;
    final List<Map<String, Object>> articles = new ArrayList<>();
    final Map<String, Map<String, Object>> nodes = new HashMap<>();
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final BigDecimal taxRate;
    private int seq = 1000, lastOrderNumber;

    Shop(String base) {
        this.base = base;
        Map<String, Object> data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(read("shop.json"), Map.class);
        info = map(data.get("shop"));
        taxRate = dec(info.get("taxRate"));
        info.put("primaryDomain", obj("host", base.replace("http://", ""), "sslEnabled", false, "url", base));
        map(info.get("paymentSettings")).put("cardVaultUrl", base + "/vault");
        for (String policy : List.of("privacyPolicy", "termsOfService", "refundPolicy"))
            index(map(info.get(policy))).put("url", base + "/policies/" + map(info.get(policy)).get("handle"));
        rates = list(data.get("shippingRates"));
        rates.forEach(r -> r.put("price", dec(r.get("price"))));
        codes = list(data.get("discountCodes"));
        products = list(data.get("products"));
        products.forEach(this::loadProduct);
        collections = list(data.get("collections"));
        collections.forEach(c -> index(c).put("image", image((String) c.get("image"), (String) c.get("title"))));
        pages = list(data.get("pages"));
        for (Map<String, Object> p : pages) {
            String text = text((String) index(p).get("body"));
            p.put("bodySummary", text.length() > 150 ? text.substring(0, 150) + "…" : text);
            p.put("url", base + "/pages/" + p.get("handle"));
        }
        blogs = list(data.get("blogs"));
        for (Map<String, Object> b : blogs) {
            index(b).put("url", base + "/blogs/" + b.get("handle"));
            for (Map<String, Object> a : list(b.get("articles"))) {
                articles.add(index(a));
                a.put("content", text((String) a.get("contentHtml")));
                a.put("image", image((String) a.get("image"), (String) a.get("title")));
                for (Map<String, Object> c : list(a.get("comments")))
                    index(c).put("contentHtml", "<p>" + escape((String) c.get("content")) + "</p>");
            }
        }
        customers = list(data.get("customers"));
        customers.forEach(this::loadCustomer);
    }

    static InputStream resource(String name) {
        return Shop.class.getClassLoader().getResourceAsStream("storefront/" + name);
    }

    static String read(String name) {
        try (InputStream in = Objects.requireNonNull(resource(name), name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadProduct(Map<String, Object> p) {
        index(p).put("descriptionHtml", "<p>" + escape((String) p.get("description")) + "</p>");
        List<Map<String, Object>> images = new ArrayList<>();
        for (Object colour : (List<Object>) p.get("images")) images.add(image((String) colour, (String) p.get("title")));
        p.put("images", images);
        List<Map<String, Object>> options = p.containsKey("options") ? list(p.get("options"))
                : new ArrayList<>(List.of(obj("name", "Title", "values", List.of("Default Title"))));
        options.forEach(o -> o.put("id", "gid://shopify/ProductOption/" + ++seq));
        p.put("options", options);
        boolean any = false;
        for (Map<String, Object> v : list(p.get("variants"))) {
            List<Object> values = (List<Object>) v.getOrDefault("options", List.of("Default Title"));
            List<Map<String, Object>> selected = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) selected.add(obj("name", options.get(i).get("name"), "value", values.get(i)));
            boolean available = !Boolean.FALSE.equals(v.get("available"));
            any |= available;
            index(v).putAll(obj("title", values.stream().map(Object::toString).collect(Collectors.joining(" / ")),
                    "selectedOptions", selected, "price", dec(v.get("price")), "compareAtPrice", dec(v.get("compareAtPrice")),
                    "available", available, "availableForSale", available, "_product", p,
                    "image", images.isEmpty() || v.containsKey("image") && v.get("image") == null ? null : images.get(((Number) v.getOrDefault("image", 0L)).intValue())));
            v.put("priceV2", obj("amount", v.get("price"), "currencyCode", info.get("currencyCode")));
        }
        p.put("availableForSale", any);
    }

    private void loadCustomer(Map<String, Object> c) {
        for (Object t : (List<Object>) c.remove("accessTokens")) token((String) t, c);
        list(c.get("addresses")).forEach(Shop::format);
        c.put("defaultAddress", address(c, (String) c.get("defaultAddress")));
        List<Map<String, Object>> orders = new ArrayList<>();
        for (Map<String, Object> o : list(c.get("orders"))) {
            lastOrderNumber = Math.max(lastOrderNumber, ((Number) o.get("orderNumber")).intValue());
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> l : list(o.get("lineItems"))) lines.add(line(nodes.get(l.get("variant")), l.get("quantity")));
            Map<String, Object> d = find(codes, "code", o.get("discountCode"));
            Map<String, Object> r = find(rates, "handle", o.get("shippingRate"));
            Map<String, Object> order = order(lines, d, r, copy(address(c, (String) o.get("shippingAddress"))),
                    (String) o.get("processedAt"), ((Number) o.get("orderNumber")).intValue());
            // a line whose variant the shop deleted after the order
            for (int i = 0; i < lines.size(); i++)
                if (Boolean.TRUE.equals(list(o.get("lineItems")).get(i).get("variantDeleted"))) list(order.get("lineItems")).get(i).put("variant", null);
            for (Map<String, Object> f : list(o.get("fulfillments"))) {
                f.put("fulfillmentLineItems", list(order.get("lineItems")).stream().map(l -> obj("lineItem", l, "quantity", l.get("quantity"))).toList());
                list(order.get("successfulFulfillments")).add(f);
            }
            orders.add(order);
        }
        c.put("orders", orders);
    }

    // ---- reading

    Map<String, Object> customer(String token) {
        Map<String, Object> t = tokens.get(token);
        return t == null || Instant.parse((String) t.get("expiresAt")).isBefore(Instant.now()) ? null : (Map<String, Object>) t.get("_customer");
    }

    List<Map<String, Object>> productsIn(Map<String, Object> collection) {
        return products.stream().filter(p -> matches(p, (String) collection.get("rule"))).toList();
    }

    List<Map<String, Object>> collectionsOf(Map<String, Object> product) {
        return collections.stream().filter(c -> matches(product, (String) c.get("rule"))).toList();
    }

    /** Other products that share a tag or the product type with the given one. */
    List<Map<String, Object>> recommendations(String productId) {
        Map<String, Object> p = node(productId, "Product");
        if (p == null) return null;
        List<Object> tags = (List<Object>) p.get("tags");
        return products.stream().filter(o -> o != p && (o.get("productType").equals(p.get("productType"))
                || ((List<Object>) o.get("tags")).stream().anyMatch(tags::contains))).toList();
    }

    /** Search syntax: alternatives joined by " OR ", each a list of terms that must all hold. */
    static boolean matches(Map<String, Object> item, String query) {
        if (query == null || query.isBlank()) return true;
        // Only " OR " and space-joined terms are understood. The NOT operator, parentheses,
        // wildcards and range comparisons that Shopify's search syntax accepts are not supported,
        // so such a term is matched as literal text.
        for (String alternative : query.trim().split("\\s+OR\\s+")) {
            boolean all = true;
            for (String term : alternative.trim().split("\\s+")) all &= term.isEmpty() || holds(item, term);
            if (all) return true;
        }
        return false;
    }

    private static boolean holds(Map<String, Object> item, String term) {
        int colon = term.indexOf(':');
        String field = colon < 0 ? "title" : term.substring(0, colon).toLowerCase(Locale.ROOT);
        String value = term.substring(colon + 1).replaceAll("^[\"']|[\"']$", "").toLowerCase(Locale.ROOT);
        Object has = item.get(field.equals("product_type") ? "productType" : field.equals("tag") ? "tags" : field);
        if (has instanceof List<?> list) return list.stream().anyMatch(t -> t.toString().equalsIgnoreCase(value));
        if (has == null) return false;
        String text = has.toString().toLowerCase(Locale.ROOT);
        return field.equals("title") ? text.contains(value) : text.equals(value);
    }

    /** The order of a sort key; ties, and lists without a sort key, go by the number in the id (the data's order). */
    static Comparator<Map<String, Object>> sortOrder(String sortKey) {
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> m.containsKey("id") ? Long.parseLong(m.get("id").toString().replaceAll(".*/", "")) : 0);
        return switch (sortKey == null ? "" : sortKey) {
            case "TITLE" -> Comparator.<Map<String, Object>, String>comparing(m -> m.get("title").toString().toLowerCase(Locale.ROOT)).thenComparing(byId);
            case "PRICE" -> Comparator.<Map<String, Object>, BigDecimal>comparing(m -> list(m.get("variants")).stream()
                    .map(v -> (BigDecimal) v.get("price")).min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO)).thenComparing(byId);
            case "BEST_SELLING" -> Comparator.<Map<String, Object>>comparingLong(m -> -((Number) m.get("sales")).longValue()).thenComparing(byId);
            case "CREATED", "CREATED_AT" -> Comparator.<Map<String, Object>, String>comparing(m -> m.get("createdAt").toString()).thenComparing(byId);
            case "PROCESSED_AT" -> Comparator.<Map<String, Object>, String>comparing(m -> m.get("processedAt").toString()).thenComparing(byId);
            default -> byId;
        };
    }

    // ---- mutations (each returns its payload)

    Map<String, Object> mutate(String name, Map<String, Object> a) {
        List<Map<String, Object>> errors = new ArrayList<>();
        Map<String, Object> input = map(a.get("input"));
        Map<String, Object> c = a.containsKey("customerAccessToken") ? customer((String) a.get("customerAccessToken")) : null;
        Map<String, Object> checkout = a.containsKey("checkoutId") ? node((String) a.get("checkoutId"), "Checkout") : null;
        if (a.containsKey("customerAccessToken") && c == null) {
            Map<String, Object> result = payload(errors, "customer", null, "TOKEN_INVALID", "Customer access token is invalid", "customerAccessToken");
            result.put("checkout", checkout);
            return result;
        }
        if (a.containsKey("checkoutId")) {
            if (checkout == null) return payload(errors, "checkout", null, "INVALID", "Checkout does not exist", "checkoutId");
            if (checkout.get("completedAt") != null)
                return payload(errors, "checkout", checkout, "ALREADY_COMPLETED", "Checkout is already completed", "checkoutId");
        }
        switch (name) {
            case "customerCreate" -> {
                String email = input.get("email").toString().trim();
                checkEmail(email, null, errors, "input", "email");
                if (input.get("password").toString().length() < 5)
                    error(errors, "TOO_SHORT", "Password is too short (minimum is 5 characters)", "input", "password");
                if (!errors.isEmpty()) return payload(errors, "customer", null);
                String now = now();
                Map<String, Object> n = obj("id", "gid://shopify/Customer/" + ++seq, "email", email, "password", input.get("password"),
                        "firstName", input.get("firstName"), "lastName", input.get("lastName"),
                        "acceptsMarketing", Boolean.TRUE.equals(input.get("acceptsMarketing")), "createdAt", now, "updatedAt", now,
                        "addresses", new ArrayList<>(), "defaultAddress", null, "orders", new ArrayList<>());
                customers.add(n);
                return payload(errors, "customer", n);
            }
            case "customerAccessTokenCreate" -> {
                Map<String, Object> who = byEmail(input.get("email").toString());
                if (who == null || !who.get("password").equals(input.get("password")))
                    return payload(errors, "customerAccessToken", null, "UNIDENTIFIED_CUSTOMER", "Unidentified customer");
                return payload(errors, "customerAccessToken", token(UUID.randomUUID().toString().replace("-", ""), who));
            }
            case "customerRecover" -> {
                // Only checks that the email belongs to a customer; unlike Shopify, no
                // password-reset email is sent.
                if (byEmail((String) a.get("email")) == null) error(errors, "UNIDENTIFIED_CUSTOMER", "Could not find customer", "email");
                return payload(errors, "customer", null);
            }
            case "customerUpdate" -> {
                Map<String, Object> in = map(a.get("customer"));
                if (in.get("email") != null) checkEmail(in.get("email").toString().trim(), c, errors, "customer", "email");
                if (!errors.isEmpty()) return payload(errors, "customer", null);
                // Unlike Shopify, changing the password here issues no new access token and leaves
                // the existing tokens valid; the payload carries only the customer.
                in.forEach((k, v) -> { if (v != null) c.put(k, v.toString().trim()); });
                c.put("updatedAt", now());
                return payload(errors, "customer", c);
            }
            case "customerAddressCreate" -> {
                Map<String, Object> address = copy(map(a.get("address")));
                list(c.get("addresses")).add(address);
                c.putIfAbsent("defaultAddress", address);
                return payload(errors, "customerAddress", address);
            }
            case "customerAddressUpdate", "customerAddressDelete", "customerDefaultAddressUpdate" -> {
                String id = (String) a.getOrDefault("id", a.get("addressId"));
                Map<String, Object> address = address(c, id);
                if (address == null) return payload(errors, "customer", null, "INVALID", "Address does not exist", a.containsKey("id") ? "id" : "addressId");
                if (name.equals("customerAddressUpdate")) {
                    map(a.get("address")).forEach(address::put);
                    return payload(errors, "customerAddress", format(address));
                }
                if (name.equals("customerDefaultAddressUpdate")) {
                    c.put("defaultAddress", address);
                    return payload(errors, "customer", c);
                }
                List<Map<String, Object>> addresses = list(c.get("addresses"));
                addresses.remove(address);
                if (c.get("defaultAddress") == address) c.put("defaultAddress", addresses.isEmpty() ? null : addresses.get(0));
                return payload(errors, "deletedCustomerAddressId", id);
            }
            case "checkoutCreate" -> {
                return checkoutCreate(input, errors);
            }
            case "checkoutDiscountCodeApplyV2" -> {
                Map<String, Object> code = find(codes, "code", a.get("discountCode"));
                if (code == null) return payload(errors, "checkout", checkout, "DISCOUNT_NOT_FOUND",
                        "Discount code Unable to find a valid discount matching the code entered", "discountCode");
                // Any code that is found is applied without the eligibility checks Shopify makes,
                // such as start and end dates, usage limits or minimum purchase.
                checkout.put("_discount", code);
            }
            case "checkoutCustomerAssociate" -> {
                checkout.put("_customer", c);
                checkout.putIfAbsent("email", c.get("email"));
                if (checkout.get("shippingAddress") == null && c.get("defaultAddress") != null)
                    checkout.put("shippingAddress", copy(map(c.get("defaultAddress"))));
            }
            case "checkoutShippingLineUpdate" -> {
                Map<String, Object> rate = find(rates, "handle", a.get("shippingRateHandle"));
                if (rate == null || checkout.get("shippingAddress") == null)
                    return payload(errors, "checkout", checkout, "INVALID", "Shipping rate is invalid", "shippingRateHandle");
                checkout.put("_rate", rate);
            }
            case "checkoutEmailUpdate" -> {
                if (!a.get("email").toString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
                    return payload(errors, "checkout", checkout, "INVALID", "Email is invalid", "email");
                checkout.put("email", a.get("email"));
            }
            case "checkoutShippingAddressUpdate" -> checkout.put("shippingAddress", copy(map(a.get("shippingAddress"))));
            case "checkoutCompleteFree" -> {
                if (((BigDecimal) checkout.get("totalPrice")).signum() > 0)
                    return payload(errors, "checkout", checkout, "INVALID", "This checkout is not free: its total is " + checkout.get("totalPrice"));
                // Completing takes no payment and leaves each variant's available flag as it was,
                // where Shopify would also update inventory.
                complete(checkout);
            }
            // Any mutation name not handled above, not only the payment ones, ends up here and
            // answers with a failed payment instead of doing what Shopify would do.
            default -> { // card and tokenized payments: a billing service that never charges
                String message = "Payments are not taken by this stand-in: nothing was charged";
                Map<String, Object> payment = index(obj("id", "gid://shopify/Payment/" + ++seq, "ready", true, "errorMessage", message,
                        "checkout", checkout, "transaction", obj("kind", "SALE", "status", "FAILURE", "statusV2", "FAILURE", "test", true)));
                Map<String, Object> result = payload(errors, "checkout", checkout, "INVALID", message, "payment");
                result.put("payment", payment);
                return result;
            }
        }
        return payload(errors, "checkout", reprice(checkout));
    }

    private Map<String, Object> checkoutCreate(Map<String, Object> input, List<Map<String, Object>> errors) {
        List<Map<String, Object>> lines = new ArrayList<>();
        List<Map<String, Object>> items = input.get("lineItems") == null ? List.of() : list(input.get("lineItems"));
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> variant = node((String) items.get(i).get("variantId"), "ProductVariant");
            int quantity = ((Number) items.get(i).get("quantity")).intValue();
            if (variant == null) error(errors, "INVALID", "Variant is invalid", "input", "lineItems", "" + i, "variantId");
            else if (quantity < 1) error(errors, "LESS_THAN", "Quantity must be greater than or equal to 1", "input", "lineItems", "" + i, "quantity");
            else if (!(Boolean) variant.get("available"))
                error(errors, "NOT_ENOUGH_IN_STOCK", map(variant.get("_product")).get("title") + " is sold out", "input", "lineItems", "" + i, "quantity");
            else {
                lines.add(line(variant, quantity));
                lines.get(lines.size() - 1).put("id", "gid://shopify/CheckoutLineItem/" + ++seq);
            }
        }
        if (!errors.isEmpty()) return payload(errors, "checkout", null);
        int n = ++seq;
        Map<String, Object> checkout = index(obj("id", "gid://shopify/Checkout/" + n, "webUrl", base + "/checkouts/" + n,
                "email", input.get("email"), "ready", true, "taxesIncluded", false, "taxExempt", false, "lineItems", lines,
                "shippingAddress", input.get("shippingAddress") == null ? null : copy(map(input.get("shippingAddress")))));
        return payload(errors, "checkout", reprice(checkout));
    }

    /** Makes an order of a checkout, for its customer if one is linked (web "thank you" page and checkoutCompleteFree). */
    void complete(Map<String, Object> checkout) {
        Map<String, Object> o = order(list(checkout.get("lineItems")), map(checkout.get("_discount")), map(checkout.get("_rate")),
                map(checkout.get("shippingAddress")), now(), ++lastOrderNumber);
        checkout.putAll(obj("order", o, "completedAt", now(), "orderStatusUrl", o.get("statusUrl")));
        if (checkout.get("_customer") != null) list(map(checkout.get("_customer")).get("orders")).add(o);
    }

    // ---- building blocks

    private Map<String, Object> reprice(Map<String, Object> checkout) {
        price(checkout, list(checkout.get("lineItems")), map(checkout.get("_discount")), map(checkout.get("_rate")));
        // Every rate in the shop is offered, ready at once, as soon as any address is set; Shopify
        // works rates out for the address and may answer not ready while it does.
        checkout.put("availableShippingRates", checkout.get("shippingAddress") == null ? null : obj("ready", true, "shippingRates", rates));
        return checkout;
    }

    private Map<String, Object> order(List<Map<String, Object>> lines, Map<String, Object> discount, Map<String, Object> rate,
                                      Map<String, Object> address, String processedAt, int number) {
        Map<String, Object> o = index(obj("id", "gid://shopify/Order/" + number, "orderNumber", number, "processedAt", processedAt,
                "statusUrl", base + "/orders/" + number, "totalRefunded", BigDecimal.ZERO, "shippingAddress", address,
                "lineItems", lines.stream().map(l -> line(map(l.get("variant")), l.get("quantity"))).toList(),
                "successfulFulfillments", new ArrayList<>()));
        return price(o, list(o.get("lineItems")), discount, rate);
    }

    /** Prices the lines with a percentage or fixed-amount discount, the tax rate and a shipping rate into m's money fields. */
    private Map<String, Object> price(Map<String, Object> m, List<Map<String, Object>> lines, Map<String, Object> discount, Map<String, Object> rate) {
        BigDecimal fixed = discount == null ? null : dec(discount.get("amount"));
        BigDecimal subtotal = BigDecimal.ZERO, percent = discount == null || fixed != null ? BigDecimal.ZERO : dec(discount.get("percentage"));
        Map<String, Object> application = discount == null ? null : obj("_type", "DiscountCodeApplication", "code", discount.get("code"),
                "applicable", true, "allocationMethod", "ACROSS", "targetSelection", "ALL", "targetType", "LINE_ITEM",
                "value", fixed != null ? obj("_type", "MoneyV2", "amount", fixed, "currencyCode", info.get("currencyCode"))
                        : obj("_type", "PricingPercentageValue", "percentage", percent.doubleValue()));
        for (Map<String, Object> l : lines) {
            BigDecimal amount = ((BigDecimal) map(l.get("variant")).get("price")).multiply(BigDecimal.valueOf(((Number) l.get("quantity")).longValue()));
            // For a fixed-amount code, percent is zero, so every line's allocation is 0 and the
            // whole amount comes off the subtotal below; Shopify spreads a fixed amount across the
            // lines instead.
            BigDecimal cut = amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
            subtotal = subtotal.add(amount).subtract(cut);
            l.put("discountAllocations", application == null ? List.of()
                    : List.of(obj("allocatedAmount", obj("amount", cut, "currencyCode", info.get("currencyCode")), "discountApplication", application)));
        }
        if (fixed != null) subtotal = subtotal.subtract(fixed).max(BigDecimal.ZERO);
        // One flat rate from shop.json is applied to the discounted subtotal, whatever the
        // shipping address, and shipping itself is not taxed; Shopify works tax out by region.
        BigDecimal tax = subtotal.multiply(taxRate).setScale(2, RoundingMode.HALF_UP);
        BigDecimal shipping = rate == null ? BigDecimal.ZERO : (BigDecimal) rate.get("price");
        m.putAll(obj("subtotalPrice", subtotal, "totalTax", tax, "totalShippingPrice", shipping, "totalPrice", subtotal.add(tax).add(shipping),
                "discountApplications", application == null ? List.of() : List.of(application)));
        return m;
    }

    private Map<String, Object> line(Map<String, Object> variant, Object quantity) {
        String title = (String) map(variant.get("_product")).get("title");
        return obj("title", title, "quantity", ((Number) quantity).intValue(), "variant", variant, "customAttributes", List.of());
    }

    private Map<String, Object> token(String token, Map<String, Object> customer) {
        Map<String, Object> t = obj("accessToken", token, "expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
                "_customer", customer);
        tokens.put(token, t);
        return t;
    }

    private Map<String, Object> byEmail(String email) {
        return find(customers, "email", email);
    }

    private void checkEmail(String email, Map<String, Object> self, List<Map<String, Object>> errors, String... field) {
        Map<String, Object> other = byEmail(email);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) error(errors, "INVALID", "Email is invalid", field);
        else if (other != null && other != self) error(errors, "TAKEN", "Email has already been taken", field);
    }

    /** The first item whose key holds the value (case-insensitive, value trimmed). */
    private static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
        return value == null ? null : items.stream().filter(x -> value.toString().trim().equalsIgnoreCase(String.valueOf(x.get(key))))
                .findFirst().orElse(null);
    }

    private static Map<String, Object> address(Map<String, Object> customer, String id) {
        return find(list(customer.get("addresses")), "id", id);
    }

    /** A new mailing address with its own id, from an input or another address. */
    private Map<String, Object> copy(Map<String, Object> from) {
        if (from == null) return null;
        Map<String, Object> a = obj("id", "gid://shopify/MailingAddress/" + ++seq);
        for (String f : ADDRESS_FIELDS) a.put(f, from.get(f));
        return format(a);
    }

    private static Map<String, Object> format(Map<String, Object> a) {
        String area = String.join(" ", filled(a.get("city"), a.get("province"), a.get("zip")));
        a.put("formatted", filled(a.get("address1"), a.get("address2"), area, a.get("country")));
        a.put("formattedArea", String.join(", ", filled(a.get("city"), a.get("province"), a.get("country"))));
        return a;
    }

    private static List<String> filled(Object... values) {
        List<String> out = new ArrayList<>();
        for (Object v : values) if (v != null && !v.toString().isBlank()) out.add(v.toString().trim());
        return out;
    }

    private Map<String, Object> image(String colour, String alt) {
        return colour == null ? null : obj("id", "gid://shopify/ProductImage/" + ++seq, "altText", alt, "originalSrc", base + "/images/" + colour + ".png");
    }

    private Map<String, Object> index(Map<String, Object> node) {
        nodes.put((String) node.get("id"), node);
        return node;
    }

    Map<String, Object> node(String id, String type) {
        Map<String, Object> n = nodes.get(id);
        return n != null && type.equals(typeOf(n)) ? n : null;
    }

    static String typeOf(Map<String, Object> m) {
        return m.containsKey("_type") ? (String) m.get("_type") : m.get("id").toString().split("/")[3];
    }

    private static Map<String, Object> payload(List<Map<String, Object>> errors, String key, Object value, String... error) {
        if (error.length > 0) error(errors, error[0], error[1], java.util.Arrays.copyOfRange(error, 2, error.length));
        return obj(key, value, "userErrors", errors, "customerUserErrors", errors, "checkoutUserErrors", errors);
    }

    private static void error(List<Map<String, Object>> errors, String code, String message, String... field) {
        errors.add(obj("code", code, "message", message, "field", field.length == 0 ? null : List.of(field)));
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    static List<Map<String, Object>> list(Object o) {
        return (List<Map<String, Object>>) o;
    }

    private static BigDecimal dec(Object o) {
        return o == null ? null : new BigDecimal(o.toString());
    }

    private static String text(String html) {
        return html.replaceAll("</p>\\s*<p>", "\n").replaceAll("<[^>]+>", "").trim();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
