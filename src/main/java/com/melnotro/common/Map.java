/*
 * Holds one catalog entry's names, descriptions, image links, slide images, a list of Resource
 * objects and its lock, premium and cached flags, mostly through plain getters and setters.
 * Entries convert to and from JSON with Gson. Gson reads and writes every non-transient field
 * under its Java name, so renaming a field changes the JSON keys. compareTo orders entries only by
 * the premium flag, so sorting a list puts non-premium entries first.
 */
package com.melnotro.common;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class Map implements Comparable<Map>,Serializable {
    private String name, url_bp, type, description, description_ru, img;
    private String url_map;

    private ArrayList<Resource> urlRps =new ArrayList<>();
    private ArrayList<String> slide_images = new ArrayList<>();
    private boolean locked;
    private boolean premium = false;
    boolean cached;

    public ArrayList<Resource> getUrlRps() {
        return urlRps;
    }

    public void setUrlRps(ArrayList<Resource> _urlRps) {
        this.urlRps = _urlRps;
    }

    public String getDescription_ru() {
        return description_ru;
    }

    public void setDescription_ru(String description_ru) {
        this.description_ru = description_ru;
    }

    public Map() {
    }

    public Map(String name, String imgUrl, String type, String desc, String url) {
        this.name = name;
        this.img = imgUrl;
        this.url_bp = url;
        this.type = type;
        this.description = desc;
        this.description_ru = description_ru;
    }

    public ArrayList<String> getSlide_images() {
        return slide_images;
    }

    public void setSlide_images(ArrayList<String> slide_images) {
        this.slide_images = slide_images;
    }

    public String getUrl_map() {
        return url_map;
    }

    public void setUrl_map(String url_map) {
        this.url_map = url_map;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setCached(boolean _cached) {
        cached = _cached;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setUrl_bp(String urlBp) {
        this.url_bp = urlBp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public void setDescription_Ru(String desc) {
        this.description_ru = desc;
    }

    public String getUrl_bp() {
        return url_bp;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_Ru() {
        return description_ru;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    @Override
    public int compareTo(Map map) {
        int ret = 0;
        if (isPremium()) ret = !map.isPremium() ? 1 : 0;
        else if (map.isPremium()) ret = -1;
        return ret;
    }

    public String toJson(){
        Gson gson = new Gson();
        // Gson serializes this object by reflection, including the package-private cached flag and
        // the urlRps and slide_images lists.
        return gson.toJson(this);
    }

    public static Map fromJson(String str){
        Gson gson = new Gson();
        // Because Map has a no-argument constructor, Gson builds the object with it, so keys
        // absent from the JSON keep the field initializer values, such as empty lists and premium
        // false.
        return gson.fromJson(str,Map.class);
    }
}
