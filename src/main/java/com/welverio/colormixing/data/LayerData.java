/*
 * Gson target for the layer-list reply: a status string and a list of layers, each carrying a cart
 * id and an amount kept as text, plus whatever DataItem supplies.
 */
package com.welverio.colormixing.data;

import java.util.ArrayList;
import java.util.List;

public class LayerData {

    String status;
    /**
     * Starts empty, so a reply without a response field still yields a list the spinner can add
     * from.
     */
    List<Layer> response = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Layer> getResponse() {
        return response;
    }

    public void setResponse(List<Layer> response) {
        this.response = response;
    }

    public class Layer extends DataItem {
        String cartid;
        String amount;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCartid() {
            return cartid;
        }

        public void setCartid(String cartid) {
            this.cartid = cartid;
        }
    }
}
