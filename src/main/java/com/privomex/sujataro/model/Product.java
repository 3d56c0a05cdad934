/*
 * Plain Serializable bean for one shop product or cart line. The price is kept as text:
 * Utils.getTotal parses it with Double.parseDouble and multiplies it by quantity, so a price of
 * "30.5" with quantity 1 adds 30.5 to the cart total. Being Serializable also lets a product
 * travel inside intents and stored objects.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.Map;

/** A shop product, also used as a cart and order line. */
public class Product implements Serializable {
    /**
     * price must hold numeric text for any product placed in the cart, or computing the total
     * throws.
     */
    private String product_name, description, image_url, price, selectedPrice, selectedMrpPrice, selectedQuantity;
    private Map<String, String> inventory;
    /**
     * quantity is what a cart line's price is multiplied by, so a line left at the default 0 adds
     * nothing to the total.
     */
    private int selectedPos, quantity, stock;

    public Product() {
    }

    public String getProduct_name() { return product_name; }
    public void setProduct_name(String product_name) { this.product_name = product_name; }
    public String getDescription() { return description; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getSelectedPrice() { return selectedPrice; }
    public void setSelectedPrice(String selectedPrice) { this.selectedPrice = selectedPrice; }
    public void setSelectedMrpPrice(String selectedMrpPrice) { this.selectedMrpPrice = selectedMrpPrice; }
    public String getSelectedQuantity() { return selectedQuantity; }
    public void setSelectedQuantity(String selectedQuantity) { this.selectedQuantity = selectedQuantity; }
    public Map<String, String> getInventory() { return inventory; }
    public int getSelectedPos() { return selectedPos; }
    public void setSelectedPos(int selectedPos) { this.selectedPos = selectedPos; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getStock() { return stock; }
}
