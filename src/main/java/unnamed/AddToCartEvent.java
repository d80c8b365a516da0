/*
 * Analytics event whose name is the fixed string "addToCart", built on the self-typed
 * AnalyticsEvent base.
 */
package unnamed;

import java.math.BigDecimal;

public final class AddToCartEvent extends AnalyticsEvent<AddToCartEvent> {

  @Override
  final String getEventName() {
    return "addToCart";
  }

  /**
   * Kept as BigDecimal so arithmetic with this factor stays exact.
   */
  static final BigDecimal MILLION = BigDecimal.valueOf(1000000L);
}
