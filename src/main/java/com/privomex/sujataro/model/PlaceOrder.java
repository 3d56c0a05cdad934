/*
 * Serializable order record that travels between screens as the "selectedItem" extra and that
 * Firebase builds through the no-argument constructor. Amounts and address parts are text, the
 * ordered items are a list of Product, and the four timestamps are long values that stay 0 until
 * set.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;
import java.util.ArrayList;

/** One customer order as stored under Order/<uid>. */
public class PlaceOrder implements Serializable {
    /**
     * totalAmount and afterDiscount are Strings, so any arithmetic on them needs parsing first.
     */
    private String instructions, orderStatus, totalAmount, afterDiscount, coupanCode, longLocation, latLocation, userName,
            address, address1, city, zipCode, state, userId, uid, orderNumber, areaId, areaName;
    /**
     * The ordering user as a nested object, held next to the plain userId string.
     */
    private UserNode user;
    /**
     * The ordered items, each a Product with name, price, selected quantity and count, shaped like
     * the cart lines ProductScreenFragment builds.
     */
    private ArrayList<Product> fruitVegetable;
    /**
     * Each stays 0 until its setter is called.
     */
    private long createdAt, orderedAt, acceptedAt, deliveredAt;

    public PlaceOrder() {
    }

    public String getInstructions() { return instructions; }
    public void setInstructions(String instructions) { this.instructions = instructions; }
    public String getOrderStatus() { return orderStatus; }
    public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
    public String getTotalAmount() { return totalAmount; }
    public void setTotalAmount(String totalAmount) { this.totalAmount = totalAmount; }
    public String getAfterDiscount() { return afterDiscount; }
    public void setAfterDiscount(String afterDiscount) { this.afterDiscount = afterDiscount; }
    public String getCoupanCode() { return coupanCode; }
    public void setCoupanCode(String coupanCode) { this.coupanCode = coupanCode; }
    public String getLongLocation() { return longLocation; }
    public void setLongLocation(String longLocation) { this.longLocation = longLocation; }
    public void setLatLocation(String latLocation) { this.latLocation = latLocation; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public void setState(String state) { this.state = state; }
    /**
     * OrderListFragment keeps an order for a customer only when this equals the saved user's uid;
     * a null here matches no user.
     */
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setOrderNumber(String orderNumber) { this.orderNumber = orderNumber; }
    public void setAreaId(String areaId) { this.areaId = areaId; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public UserNode getUser() { return user; }
    public void setUser(UserNode user) { this.user = user; }
    /**
     * Returns the stored list itself, so changes made through it change this order.
     */
    public ArrayList<Product> getFruitVegetable() { return fruitVegetable; }
    public void setFruitVegetable(ArrayList<Product> fruitVegetable) { this.fruitVegetable = fruitVegetable; }
    public long getCreatedAt() { return createdAt; }
    public void setCreatedAt(long createdAt) { this.createdAt = createdAt; }
    public void setOrderedAt(long orderedAt) { this.orderedAt = orderedAt; }
    public long getAcceptedAt() { return acceptedAt; }
    public void setAcceptedAt(long acceptedAt) { this.acceptedAt = acceptedAt; }
    public long getDeliveredAt() { return deliveredAt; }
    public void setDeliveredAt(long deliveredAt) { this.deliveredAt = deliveredAt; }
}
