/*
 * Converts between flat string maps and JSON text for requests. parseToMap reads JSON object text
 * into a map by splitting it by hand, mapToJsonString writes a map back as JSON object text, and
 * toSignedJson hashes that text together with the configured license and wraps the signature and
 * text in a SignedMessage, turned into a JSONObject through Gson. toJsonValue lets a map value
 * that is itself a single JSON object be written nested rather than as a quoted string, so text
 * produced by mapToJsonString can sit inside another map.
 */
package com.lorlavan.tpvvinapplibrary.e;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorlavan.tpvvinapplibrary.TPVVConfiguration;
import com.lorlavan.tpvvinapplibrary.model3.SignedMessage;
import com.lorlavan.tpvvinapplibrary.f.Sha256Hex;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class RequestJson {

    /**
     * Splits on every comma; a piece with no colon is joined back to the value before it, and one
     * level of nested object is rejoined, deeper nesting is not.
     */
    public static HashMap<String, String> parseToMap(String response) {
        HashMap<String, String> resultMap = new HashMap<>();
        // A null response throws on split; an empty one yields one empty piece, which the second
        // loop skips because it has no quote, so the map comes back empty.
        List<String> pieces = new LinkedList<>(Arrays.asList(response.split(",")));
        boolean insideNestedObject = false;
        List<String> pairs = new LinkedList<>();
        String nestedObject = "";
        // Trace for {"a":"x,y","b":{"c":1,"d":2},"e":null}: the pieces are {"a":"x, y",
        // "b":{"c":1, "d":2} and "e":null}. The second piece has no colon and is glued back to
        // give {"a":"x,y". The third piece opens a nested object that the fourth closes. The fifth
        // piece is a plain pair.
        for (String piece : pieces) {
            if (insideNestedObject) {
                if (piece.contains("}")) {
                    nestedObject = nestedObject + piece;
                    pairs.add(nestedObject);
                    insideNestedObject = false;
                } else {
                    nestedObject = nestedObject + piece + ",";
                }
            } else if (!piece.contains(":") && !pairs.isEmpty()) {
                // The rest of a quoted value that held a comma.
                pairs.set(pairs.size() - 1, pairs.get(pairs.size() - 1) + "," + piece);
            } else {
                // A piece with at most one colon, or with no brace in its value, is a plain
                // key:value pair on its own.
                if ((Arrays.asList(piece.split(":")).size() <= 2 )||( !piece.substring(piece.indexOf(":") + 1).contains("{"))) {
                    pairs.add(piece);
                } else {
                    // The value has a brace and more than one colon. If the closing brace is in
                    // this same piece, the whole inner object fit between two commas; otherwise
                    // collecting starts and continues until a later piece holds a brace.
                    if (piece.contains("}")) {
                        pairs.add(piece);
                    } else {
                        // The trailing comma restores the separator that split removed, so the
                        // rejoined text reads {"c":1,"d":2}.
                        nestedObject = piece + ",";
                        insideNestedObject = true;
                    }
                }
            }
        }
        for(String pair:pairs)
        {
            // Only pairs containing a double quote are read; any other piece is dropped without an
            // entry.
            if(pair.contains("\"") ){
                // The key runs from just after the first quote to one character before the first
                // colon, so it assumes the closing quote sits right before the colon. Example: for
                // {"a":"x,y" the quote is at index 1 and the colon at 4, which gives
                // substring(2,3) = a.
                String clave = pair.substring(pair.indexOf('"')+1,pair.indexOf(":")-1);
                String valor = pair.substring(pair.indexOf(":")+1,pair.length());
                if((valor.contains("{"))&&(valor.contains("}")))
                {
                    // The nested object is kept as raw text from its first { to its first }, so a
                    // second level of braces would be cut at the inner closing brace.
                    valor = valor.substring(valor.indexOf("{"),valor.indexOf("}")+1);
                    resultMap.put(clave,valor);
                }else {
                    if(valor.contains("}"))
                    {
                        // A trailing } left by the last pair is cut off, so null} becomes null.
                        valor = valor.substring(0,valor.indexOf("}"));
                    }
                    if(valor.contains("\"") ) {
                        // The text between the first quote and the last character is kept, which
                        // turns "x,y" into x,y.
                        valor = valor.substring(valor.indexOf('"')+1,valor.length()-1);
                        resultMap.put(clave, valor);
                    }else{
                        // An unquoted null becomes a real null value; other unquoted values such
                        // as 12 or true are stored as their text.
                        if(valor.equals("null"))
                        {
                            resultMap.put(clave,null);

                        }else{
                            resultMap.put(clave, valor);
                        }
                    }

                }
            }
        }
        return resultMap;
    }

    public static JSONObject toSignedJson(HashMap<String,String> requestMap) throws JSONException, UnsupportedEncodingException, NoSuchAlgorithmException {

        String jsonString =mapToJsonString(requestMap);
        // The signature is the hex SHA-256 of the JSON text with the license appended, and the
        // same jsonString is handed to SignedMessage unchanged. As a result, the signed text is
        // whatever order the HashMap iteration produced.
        String firma =Sha256Hex.sha256Hex(jsonString + TPVVConfiguration.getLicense());
        SignedMessage msg = new SignedMessage(firma,jsonString);
        Gson gson = new GsonBuilder().create();
        // Gson writes the message to a string, and org.json parses that string back into the
        // returned object.
        return new JSONObject(gson.toJson(msg,msg.getClass()));
    }

    public static String mapToJsonString(HashMap<String,String> requestMap)
    {
        String jsonString = "{";
        Iterator<Map.Entry<String,String>> iterator= requestMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<String,String> actual = iterator.next();
            // Only the last entry goes out without a trailing comma; an empty map produces {}.
            if(!iterator.hasNext()){
                // Values must be non-null, because toJsonValue calls contains on them.
                jsonString += JSONObject.quote(actual.getKey()) + ":" + toJsonValue(actual.getValue());
            }else{
                jsonString += JSONObject.quote(actual.getKey()) + ":" + toJsonValue(actual.getValue()) + ",";
            }
        }
        jsonString += "}";
        return jsonString;
    }

    private static String toJsonValue(String value)
    {
        if((value.contains("{"))&&(value.contains("}"))){
            try {
                JSONTokener tokener = new JSONTokener(value);
                Object parsed = tokener.nextValue();
                // nextClean() returns 0 only at the end of input, so {"c":1} is emitted unquoted,
                // while {"c":1} x, where x follows the object, falls through and is quoted.
                if((parsed instanceof JSONObject)&&(tokener.nextClean() == 0)){
                    return parsed.toString();
                }
            } catch (JSONException e) {
                // not a nested object, written as text
            }
        }
        // quote adds the surrounding quotes and escapes characters such as quotes and backslashes
        // inside the value.
        return JSONObject.quote(value);
    }

}
