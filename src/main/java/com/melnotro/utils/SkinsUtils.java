package com.melnotro.utils;

import android.content.Context;

import com.melnotro.common.Map;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;

public class SkinsUtils {

    /**
     * The catalogue asset as a list of Map, free maps before premium ones.
     */
    public static ArrayList<Object> getJsonList(Context context, String fileName) throws IOException {
        Reader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
        ArrayList<Map> maps = new Gson().fromJson(reader, new TypeToken<ArrayList<Map>>() {
        }.getType());
        reader.close();
        Collections.sort(maps);
        return new ArrayList<Object>(maps);
    }

    /**
     * The drawable of that name, 0 where there is none.
     */
    public static int getImageId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
