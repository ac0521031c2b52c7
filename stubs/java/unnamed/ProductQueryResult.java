package unnamed;

import java.util.List;

/** Stand-in for Play Billing's QueryProductDetailsResult: the products a query found. */
public class ProductQueryResult {
    public final List<StoreProduct> products;

    public ProductQueryResult(List<StoreProduct> products) {
        this.products = products;
    }
}
