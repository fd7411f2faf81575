/*
 * Response wrapper for the order call. data carries the order id oi, the notify URL, the discount
 * details, and the is_sm_pop flag with its sm_message and sm_buttons. No field has a setter, so
 * values are filled reflectively or stay null and 0.
 */
package com.zennolio.game.sdk.order;

/**
 * 下单(op=get_oi)返回
 */
public class Order {

    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public static class OrderResult {
        private String oi;
        private String ntfUrl;
        private DisCount discount;
        private int is_sm_pop;
        private String sm_message;
        private String[] sm_buttons;

        public String getOi() {
            return oi;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public DisCount getDiscount() {
            return discount;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String getSm_message() {
            return sm_message;
        }

        /**
         * Returns the stored array itself, so changes by the caller alter this result.
         */
        public String[] getSm_buttons() {
            return sm_buttons;
        }
    }
}
