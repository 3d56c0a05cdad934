/*
 * Serializable customer bean whose fields are all strings. SharedPrefs.setObjectData can store it
 * as one Base64 value, and the database maps it through its getters and setters. Checkout prefills
 * its form from the copy saved under currentUser.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/** A customer as stored under UserNode/<uid>. */
public class UserNode implements Serializable {
    private String uid, no, fullName, email, address, address1, city, zipCode, state;

    /**
     * Firebase's class mapping needs this public no-argument constructor to rebuild a node such as
     * UserNode/u1.
     */
    public UserNode() {
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getAddress1() { return address1; }
    public void setAddress1(String address1) { this.address1 = address1; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getZipCode() { return zipCode; }
    public void setZipCode(String zipCode) { this.zipCode = zipCode; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
