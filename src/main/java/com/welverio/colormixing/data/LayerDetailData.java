/*
 * Gson target for one layer's detail reply: a status string and a list of rows, each naming its
 * layout, its cart, a mixing string and a numeric amount. FragmentColorMixing loads these rows
 * into its mixing list.
 */
package com.welverio.colormixing.data;

import java.util.ArrayList;
import java.util.List;

public class LayerDetailData {

    String status;
    /**
     * Starts empty, so a reply lacking a response field still gives a list to add from.
     */
    List<LayerDetail> response = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LayerDetail> getResponse() {
        return response;
    }

    public void setResponse(List<LayerDetail> response) {
        this.response = response;
    }

    /**
     * Each row belongs to one layout and one cart, and amount is its only field that is not text.
     */
    public class LayerDetail extends DataItem {
        String layoutid;
        String cartid;
        String mixing;
        /**
         * Read as a JSON number here, while LayerData.Layer keeps its amount as a string. A
         * non-numeric value makes GsonTool.fromJson give null for the whole reply.
         */
        float amount;

        public String getLayoutid() {
            return layoutid;
        }

        public void setLayoutid(String layoutid) {
            this.layoutid = layoutid;
        }

        public String getCartid() {
            return cartid;
        }

        public void setCartid(String cartid) {
            this.cartid = cartid;
        }

        public String getMixing() {
            return mixing;
        }

        public void setMixing(String mixing) {
            this.mixing = mixing;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }
}
