/*
 * Serializes an object for Gson into a JsonObject with five properties: iddevice, apiVersion,
 * nameApplication, typeTransaction and timestampclient. For each property, ClassLookup.find
 * supplies a class from arguments computed at run time from Android platform calls. A public
 * no-argument method is then looked up on that class by name and invoked on the object, and its
 * result goes through the Gson context. Properties are filled in that order, and the first failure
 * skips the rest and returns nothing. Every failure leaves serialize unchecked, so checked
 * exceptions reach Gson's caller undeclared.
 */
package com.selbevia.sdkalemu.misc;

import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public final class DeviceTransactionSerializer implements JsonSerializer<Object> {
    @Override
    public final JsonElement serialize(Object obj, Type type, JsonSerializationContext jsonSerializationContext) {
        try {
            JsonObject json = new JsonObject();

            // Each getter is resolved by reflection; a wrapped cause is thrown instead of its wrapper.
            Object deviceId;
            try {
                // A null parameter-type array means no parameters; for an instance method, invoke
                // also needs obj to be an instance of the class find returned, else an
                // IllegalArgumentException lands in this catch.
                deviceId = ((Class<?>) ClassLookup.find(54 - View.resolveSizeAndState(0, 0, 0),
                        (char) (KeyEvent.getMaxKeyCode() >> 16), 324 - (ViewConfiguration.getJumpTapTimeout() >> 16)))
                        .getMethod("OnTagReceivedCallback", (Class<?>[]) null).invoke(obj, (Object[]) null);
            } catch (Throwable e) {
                // Throwables with no cause, such as a failed method lookup, are rethrown
                // unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // A null result from the getter still adds the key, serialized as JsonNull.
            json.add("iddevice", jsonSerializationContext.serialize(deviceId));

            Object apiVersion;
            try {
                apiVersion = ((Class<?>) ClassLookup.find(54 - KeyEvent.normalizeMetaState(0),
                        (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                        TextUtils.lastIndexOf("", '0', 0) + 325))
                        .getMethod("values", (Class<?>[]) null).invoke(obj, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            json.add("apiVersion", jsonSerializationContext.serialize(apiVersion));

            Object applicationName;
            try {
                float minVolume = AudioTrack.getMinVolume();
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                // Each ternary reduces a platform value to its sign; for instance, a minimum
                // volume of 0.0 leaves the first argument at 54, and a packed position of 0 leaves
                // the third at 324.
                applicationName = ((Class<?>) ClassLookup.find(54
                        - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                        324 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)))
                        .getMethod("valueOf", (Class<?>[]) null).invoke(obj, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            json.add("nameApplication", jsonSerializationContext.serialize(applicationName));

            Object transactionType;
            try {
                int first = TextUtils.indexOf("", '0', 0, 0) + 55;
                float scrollFriction = ViewConfiguration.getScrollFriction();
                // Same sign reduction: a scroll friction above zero gives the second argument
                // (char) 0, from 1 - 1.
                transactionType = ((Class<?>) ClassLookup.find(first,
                        (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                        AndroidCharacter.getMirror('0') + 276))
                        .getMethod("doWork", (Class<?>[]) null).invoke(obj, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            json.add("typeTransaction", jsonSerializationContext.serialize(transactionType));

            Object clientTimestamp;
            try {
                float minVolume = AudioTrack.getMinVolume();
                int first = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 54;
                char second = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                clientTimestamp = ((Class<?>) ClassLookup.find(first, second,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 323))
                        .getMethod("CounterCUC2", (Class<?>[]) null).invoke(obj, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            json.add("timestampclient", jsonSerializationContext.serialize(clientTimestamp));

            // Gson's JsonObject keeps insertion order, so properties appear in the order they were
            // added above.
            return json;
        } catch (Throwable undeclared) {
            // Routes checked throwables out of serialize, whose signature declares none;
            // sneakyThrow throws before returning, so this throw statement only satisfies the
            // compiler.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing at run time and the original throwable
        // propagates unchanged.
        throw (T) thrown;
    }
}
