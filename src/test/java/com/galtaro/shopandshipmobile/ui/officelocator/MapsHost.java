package com.galtaro.shopandshipmobile.ui.officelocator;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the maps library, which Play services plays on a device: it says Play services is there, and
 * hands out a map whose remote side (the maps module) accepts every call and draws nothing.
 */
final class MapsHost {

    private MapsHost() {
    }

    /** Play services present and up to date. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** The map the maps module would hand to the screen, with the factories it would set up. */
    static GoogleMap map() {
        BitmapDescriptorFactory.zza(remote(zze.class));
        CameraUpdateFactory.zza(remote(ICameraUpdateFactoryDelegate.class));
        return new GoogleMap(remote(IGoogleMapDelegate.class));
    }

    @SuppressWarnings("unchecked")
    private static <T> T remote(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, MapsHost::answer);
    }

    private static Object answer(Object self, Method method, Object[] args) {
        Class<?> type = method.getReturnType();
        int arity = args == null ? 0 : args.length;
        if (type == boolean.class) {
            // equals / equalsRemote
            return arity == 1 && self == args[0];
        }
        if (type == int.class) {
            // hashCode / hashCodeRemote
            return arity == 0 ? System.identityHashCode(self) : 0;
        }
        if (type == float.class) {
            return 10f;
        }
        if (type == String.class) {
            return "remote";
        }
        if (type == CameraPosition.class) {
            return new CameraPosition(new LatLng(25.1, 55.2), 10f, 0f, 0f);
        }
        if (type == VisibleRegion.class) {
            LatLng sw = new LatLng(-80, -179);
            LatLng ne = new LatLng(80, 179);
            return new VisibleRegion(sw, new LatLng(-80, 179), new LatLng(80, -179), ne, new LatLngBounds(sw, ne));
        }
        if (type == IObjectWrapper.class) {
            return ObjectWrapper.wrap(new Point());
        }
        return type.isInterface() ? remote(type) : null;
    }
}
