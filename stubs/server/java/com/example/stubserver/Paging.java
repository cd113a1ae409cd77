/* Stub server for the xylogistics app: sorting and paging of lists and the search suggestions, as the list endpoints share them. */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Paging {
    private Paging() {
    }

    /** The items by the date field, newest first. */
    static JsonArray newestFirst(JsonArray items, final String dateField) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get(dateField).getAsString()).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The page the call asks for ("page" from 1, "size" rows, 10 when not sent). */
    static JsonArray page(JsonArray items, Call call) {
        int page = Math.max(1, call.num("page", 1)), size = call.num("size", 10);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    /** The search suggestions: the distinct texts that hold the keywords, in order, "size" at most (10 when not sent). */
    static JsonArray words(List<String> texts, Call call) {
        Set<String> found = new LinkedHashSet<>();
        for (String text : texts) {
            if (found.size() < call.num("size", 10) && !text.isEmpty() && text.contains(call.str("keywords"))) {
                found.add(text);
            }
        }
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }
}
