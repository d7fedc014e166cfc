package app.util;

import android.net.Uri;
import android.util.JsonReader;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.league.network2.UserApi;
import app.network.auth.AuthTokenInterceptor;

import b.e.a.b.c.o.d_2;
import b.e.a.b.f.e.l0;
import b.f.a.l_2;
import b.f.a.r;
import b.f.a.u;

import d.a.a.a.c0;
import d.a.a.a.v0.e.z.b_2;
import d.a.a.a.v0.m.f1;
import d.a.a.a.v0.m.n1.h_2;
import d.k_2;
import d.w.c.i_2;
import d.w.c.t;

import g.l.b.m;
import g.o.q;

import j.d0;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import l.b0;

public class Utils {

    public static b0.b_2 createRetrofitBuilder(d0 client, String baseUrl) {
        b0.b_2 b = new b0.b_2();
        // The client is assigned before the base URL is set. The builder is returned unbuilt so
        // callers can configure it further.
        b.b = client;
        b.a(baseUrl);
        return b;
    }

    public static void writeEntry(int i, l_2 adapter, u writer, String value) {
        adapter.c(writer, i);
        writer.v(value);
    }

    public static void emitSuccess(Object obj, q liveData) {
        liveData.j(new k_2(obj));
    }

    public static boolean hasValidType(c0.a element) {
        return f1.g(element.m().i().d());
    }

    public static boolean getNonNullBoolean(b_2.b_3 flags, int i, String name) {
        Boolean value = flags.d(i);
        i_2.d(value, name);
        return value;
    }

    public static String buildString(int length, String prefix, int value) {
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static String readName(JsonReader jsonReader) throws IOException {
        String nextName = jsonReader.nextName();
        // The hash value is discarded. The call only dereferences nextName, so a null name throws
        // NullPointerException here.
        nextName.hashCode();
        return nextName;
    }

    public static String appendViewText(RecyclerView view, StringBuilder sb) {
        sb.append(view.B());
        return sb.toString();
    }

    public static String appendAll(r source, StringBuilder sb, String divider) {
        sb.append(source.X());
        sb.append(divider);
        sb.append(source.i());
        return sb.toString();
    }

    /**
     * The simple name is appended twice, divider between and suffix after. For example,
     * String.class with ":" and "!" gives "String:String!".
     */
    public static String appendSimpleNames(Class<?> cls, StringBuilder sb, String divider, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(divider);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinWithIndex(String s, int i) {
        return s + i;
    }

    public static LiveData createLiveData() {
        // A new UserApi is created on every call.
        return new UserApi().refreshSession();
    }

    public static AuthTokenInterceptor createInterceptor(final String first, final String firstName, final String second, final String secondName, final String value) {
        // first and second are only passed to these checks. Only value reaches the interceptor.
        i_2.e(first, firstName);
        i_2.e(second, secondName);
        return new AuthTokenInterceptor(value);
    }

    public static String concatWithInt(String s, int i, String s2) {
        return s + i + s2;
    }

    public static String concatWithTwoInts(String s, int i, String s2, int i2) {
        return s + i + s2 + i2;
    }

    public static String concatWithLong(String s, long l) {
        return s + l;
    }

    public static String concatWithUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatWithObject(String s, m m, String s2) {
        return s + m + s2;
    }

    public static String concatStrings(String s, String s2) {
        return s + s2;
    }

    public static String concatThreeStrings(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static String concatWithType(String string, Type type) {
        return string + type;
    }

    public static String appendTwo(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String s, String s2, String s3) {
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    public static Object getListItem(l0 item, int count, List list, int index) {
        d_2.t(item.name(), count, list);
        // The element is read at index. count is passed only to the preceding call.
        return list.get(index);
    }

    public static String appendClassName(h_2 value, StringBuilder sb) {
        sb.append(d.w.c.u.a(value.getClass()));
        return sb.toString();
    }

    public static String appendKClassName(d.a.a.a.v0.m.n1.k_2 value, StringBuilder sb) {
        sb.append(d.w.c.u.a(value.getClass()));
        return sb.toString();
    }

    public static StringBuilder newCharBuilder(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderWithInt(String s, int i, String s2) {
        return new StringBuilder().append(s).append(i).append(s2);
    }

    public static StringBuilder newBuilderWithTwo(String s, String s2) {
        return new StringBuilder().append(s).append(s2);
    }

    public static StringBuilder newBuilderWithHandler(String s, h_2 value, String s2) {
        return new StringBuilder().append(s).append(value).append(s2);
    }

    public static StringBuilder newBuilderWithKClass(String s, d.a.a.a.v0.m.n1.k_2 value, String s2) {
        return new StringBuilder().append(s).append(value).append(s2);
    }

    public static t createTypedHolder(String str, String str2) {
        i_2.e(str, str2);
        return new t();
    }

    public static Object createService(List list, l.g0.a.a factory, b0.b_2 builder, String str, Class cls, String s) {
        // The caller's list gains factory on every call, so calling twice adds it twice.
        list.add(factory);
        b0 retrofit = builder.b();
        i_2.d(retrofit, str);
        Object service = retrofit.b(cls);
        i_2.d(service, s);
        return service;
    }

    public static d.a.a.a.v0.e.q mergeQueries(d.a.a.a.v0.e.q first, d.a.a.a.v0.e.q second) {
        d.a.a.a.v0.e.q.c builder = d.a.a.a.v0.e.q.x(first);
        // second is applied after the builder is seeded from first.
        builder.m(second);
        return builder.o();
    }

    public static d0.a buildClientWithRequest(j.p0.a configured, j.p0.a.a_2 setting, AuthTokenInterceptor interceptor, j.p0.a added) {
        // configured is changed in place before the client builder exists.
        configured.c(setting);
        d0.a clientBuilder = new d0.a();
        // Registration order matters: interceptor is added before added.
        clientBuilder.a(interceptor);
        clientBuilder.a(added);
        return clientBuilder;
    }
}
