/*
 * Static helpers with no shared state: header merging, Moshi and logging setup, Kotlin and Java
 * class conversions, small set factories, RxJava disposable and blocking-subscribe helpers, a
 * system-property reader, a class-loader probe, a ByteBuffer copy into a pk.Buffer and a
 * bit-packing routine. Most methods stand alone. A few chain: annotationKClass goes through
 * kotlinClass, toImmutableSet through singleton, setOnce through reportDuplicateSubscription, and
 * blockingSubscribeWithCallbacks through blockingSubscribe.
 */
package app.widget;

import android.content.Context;

import app.image.graphql.DrawableUtils;
import logging.Logger2;
import al.Functions;
import cl.BlockingObserver;
import cl.LambdaObserver;
import com.squareup.moshi.Moshi;
import fm.ClassBasedDeclarationContainer;
import fm.Reflection;
import graphql.adapters.GraphqlAdapterFactory;
import hk.StringValuesBuilder;
import ka.SpreadBuilder;
import mm.KClass;
import nl.NotificationLite;
import pk.BufferSharedState;
import ql.RxJavaPlugins;
import rm.Intrinsics;
import sg.InsufficientSpaceException;
import so.StringsKt__StringNumberConversionsKt;
import uk.ObservableSource;
import uk.Observer;
import ul.Pair;
import vl.ArraysKt___ArraysKt;
import vl.EmptySet;
import vl.MapsKt__MapsKt;
import wk.Disposable;
import x6.GoogleApiAvailability;
import yk.Action;
import yk.Consumer;
import zk.DisposableHelper;

import java.lang.annotation.Annotation;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class InternalUtils {
    /**
     * Calls appendAll on to once for each name and value-list entry of from.values, in the order
     * the sequence from bg.a_2.z gives them, and returns to for chaining.
     */
    public static final StringValuesBuilder appendHeaders(StringValuesBuilder to, StringValuesBuilder from) {
        Intrinsics.checkNotNullParameter(to, "<this>");
        Intrinsics.checkNotNullParameter(from, "builder");
        for (Object item : bg.a_2.z(from.values.entrySet())) {
            Map.Entry value = (Map.Entry) item;
            to.appendAll((String) value.getKey(), (List) value.getValue());
        }
        return to;
    }

    /**
     * Passes GraphqlAdapterFactory.INSTANCE to builder.a and returns the same builder, so it can
     * sit inside a builder chain.
     */
    public static final Moshi.Builder addAdapter(Moshi.Builder builder) {
        builder.a(GraphqlAdapterFactory.INSTANCE);
        return builder;
    }

    /**
     * Puts a "context" pair ahead of the caller's extras and logs the exception with that map
     * through Logger2.logError. It returns the same exception so a caller can throw the result.
     * Because mapOf keeps the later value for a repeated key, an extra named "context" replaces
     * the context argument.
     */
    public static final Throwable logWithContext(Throwable exception, String context, Pair... extras) {
        SpreadBuilder spreadBuilder = new SpreadBuilder(2);
        spreadBuilder.add(new Pair("context", context));
        spreadBuilder.addSpread(extras);
        Pair[] pairArr = new Pair[spreadBuilder.size()];
        Logger2.logError(exception, MapsKt__MapsKt.mapOf((Pair[]) ((ArrayList) spreadBuilder.list).toArray(pairArr)), null, 4);
        return exception;
    }

    /**
     * Reads the annotation's Java type and converts it with kotlinClass.
     */
    public static final <T extends Annotation> KClass<? extends T> annotationKClass(T t) {
        Intrinsics.checkNotNullParameter(t, "<this>");
        Class annotationType = t.annotationType();
        Intrinsics.checkNotNullExpressionValue(annotationType, "this as java.lang.annota\u2026otation).annotationType()");
        return kotlinClass(annotationType);
    }

    /**
     * Reads the system property "io.ktor.utils.io." plus key as an int. A SecurityException, a
     * missing property or text that is not an integer all fall back to i; "4096" gives 4096 while
     * "4k" gives i.
     */
    public static final int getIntProperty(String key, int i) {
        String s = null;
        try {
            s = System.getProperty(Intrinsics.stringPlus("io.ktor.utils.io.", key));
        } catch (SecurityException unused) {
        }
        if (s != null) {
            Integer parsed = StringsKt__StringNumberConversionsKt.toIntOrNull(s);
            if (parsed != null) {
                i = parsed;
            }
        }
        return i;
    }

    /**
     * The cast to ClassBasedDeclarationContainer means a KClass that does not implement it fails
     * with ClassCastException.
     */
    public static final <T> Class<T> javaClass(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        return (Class<T>) ((ClassBasedDeclarationContainer) kClass).getJClass();
    }

    /**
     * Maps a primitive class to its boxed wrapper, for example int to Integer and void to Void;
     * non-primitive classes come back unchanged.
     */
    public static final <T> Class<T> wrapperClass(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "double":
                javaClass = Double.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            default:
                break;
        }
        return javaClass;
    }

    /**
     * Inverse of wrapperClass: boxed classes map to their primitive and primitives return as they
     * are. Any other class gives null, so String returns null.
     */
    public static final <T> Class<T> primitiveClass(KClass<T> kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class javaClass = ((ClassBasedDeclarationContainer) kClass).getJClass();
        if (javaClass.isPrimitive()) {
            return javaClass;
        }
        switch (javaClass.getName()) {
            case "java.lang.Integer":
                return (Class<T>) int.class;
            case "java.lang.Float":
                return (Class<T>) float.class;
            case "java.lang.Short":
                return (Class<T>) short.class;
            case "java.lang.Character":
                return (Class<T>) char.class;
            case "java.lang.Boolean":
                return (Class<T>) boolean.class;
            case "java.lang.Byte":
                return (Class<T>) byte.class;
            case "java.lang.Long":
                return (Class<T>) long.class;
            case "java.lang.Void":
                return (Class<T>) void.class;
            case "java.lang.Double":
                return (Class<T>) double.class;
            default:
                break;
        }
        return null;
    }

    /**
     * Delegates to Reflection.getOrCreateKotlinClass, which javaClass and the wrapper helpers read
     * back via getJClass.
     */
    public static final <T> KClass<T> kotlinClass(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "<this>");
        return Reflection.getOrCreateKotlinClass(cls);
    }

    /**
     * Returns the status code from isGooglePlayServicesAvailable for the given context, using
     * GoogleApiAvailability.d and x6.e_2.a as passed.
     */
    public static int checkServicesAvailability(Context context) {
        Object lock = GoogleApiAvailability.c;
        return GoogleApiAvailability.d.isGooglePlayServicesAvailable(context, x6.e_2.a);
    }

    /**
     * Returns a set chosen by size. No elements gives the shared EmptySet and one gives a new
     * Collections.singleton. Two or more returns the same set object rather than a copy, so later
     * changes to the argument show through.
     */
    public static final <T> Set<T> toImmutableSet(Set<? extends T> set) {
        int size = set.size();
        if (size != 0) {
            return size != 1 ? (Set<T>) set : singleton((T) set.iterator().next());
        }
        return (Set<T>) (Set) EmptySet.INSTANCE;
    }

    /**
     * Builds the message from the class name and hands it to RxJavaPlugins.onError rather than
     * throwing, so the caller carries on.
     */
    public static void reportDuplicateSubscription(Class<?> cls) {
        String name = cls.getName();
        RxJavaPlugins.onError(new sj.i_2("It is not allowed to subscribe with a(n) " + name + " multiple times. Please create a fresh instance of " + name + " and subscribe that to the target source instead.", 1));
    }

    public static final <T> Set<T> singleton(T t) {
        Set<T> singleton = Collections.singleton(t);
        Intrinsics.checkNotNullExpressionValue(singleton, "singleton(element)");
        return singleton;
    }

    /**
     * With no arguments returns EmptySet; otherwise ArraysKt___ArraysKt.toSet builds the set, so
     * duplicate elements collapse.
     */
    public static final <T> Set<T> setOf(T... elements) {
        return elements.length > 0 ? (Set<T>) ArraysKt___ArraysKt.toSet(elements) : (Set<T>) (Set) EmptySet.INSTANCE;
    }

    /**
     * Stores disposable only if the reference is still null, and returns whether it did. Otherwise
     * the new disposable is disposed. A duplicate subscription is reported for cls unless the
     * reference holds the DISPOSED marker, so an already disposed reference rejects silently.
     */
    public static boolean setOnce(AtomicReference<Disposable> atomicReference, Disposable disposable, Class<?> cls) {
        Objects.requireNonNull(disposable, "next is null");
        if (atomicReference.compareAndSet(null, disposable)) {
            return true;
        }
        disposable.dispose();
        if (atomicReference.get() != DisposableHelper.DISPOSED) {
            reportDuplicateSubscription(cls);
        }
        return false;
    }

    /**
     * Blocks the calling thread. The BlockingObserver fills the queue, and this loop drains it
     * into observer until a stop condition is met.
     */
    public static <T> void blockingSubscribe(ObservableSource<? extends T> source, Observer<? super T> observer) {
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
        BlockingObserver blockingObserver = new BlockingObserver(linkedBlockingQueue);
        observer.onSubscribe(blockingObserver);
        source.subscribe(blockingObserver);
        while (!blockingObserver.a()) {
            // poll avoids waiting when an item is ready and take waits otherwise. An interrupt
            // disposes blockingObserver and reports the InterruptedException to observer.
            Object poll = linkedBlockingQueue.poll();
            if (poll == null) {
                try {
                    poll = linkedBlockingQueue.take();
                } catch (InterruptedException e) {
                    blockingObserver.dispose();
                    observer.onError(e);
                    return;
                }
            }
            // The loop ends on the TERMINATED sentinel, when blockingObserver.a() is true, or when
            // NotificationLite.c returns true for the item.
            if (blockingObserver.a() || poll == BlockingObserver.TERMINATED || NotificationLite.c(poll, observer)) {
                break;
            }
        }
    }

    public static <T> void blockingSubscribeWithCallbacks(ObservableSource<? extends T> source, Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action action) {
        Objects.requireNonNull(onNext, "onNext is null");
        Objects.requireNonNull(onError, "onError is null");
        Objects.requireNonNull(action, "onComplete is null");
        // Null callbacks fail before anything subscribes; LambdaObserver receives Functions.d as
        // its fourth argument.
        blockingSubscribe(source, new LambdaObserver(onNext, onError, action, Functions.d));
    }

    /**
     * Class.forName with initialize false loads the class without running its static initializers;
     * an absent class gives null instead of an exception.
     */
    public static final Class<?> tryLoadClass(ClassLoader tryLoadClass, String fqName) {
        Intrinsics.checkParameterIsNotNull(tryLoadClass, "$this$tryLoadClass");
        Intrinsics.checkParameterIsNotNull(fqName, "fqName");
        try {
            return Class.forName(fqName, false, tryLoadClass);
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }

    /**
     * Copies all remaining bytes of source into the buffer's memory at its write position, then
     * advances the write position by that count through commitWritten. With 100 bytes remaining,
     * limit 1000 and write position 950, only 50 are free, so InsufficientSpaceException is thrown
     * before anything is copied.
     */
    public static final void copyToBuffer(pk.Buffer useNextCopy, ByteBuffer source) {
        try {
            int remaining = source.remaining();
            ByteBuffer memory = useNextCopy.memory;
            BufferSharedState state = useNextCopy.bufferState;
            int writePosition = state.writePosition;
            int available = state.limit - writePosition;
            if (available < remaining) {
                throw new InsufficientSpaceException("buffer content", remaining, available);
            }
            Intrinsics.checkNotNullParameter(memory, "destination");
            // For an array-backed, writable source, position plus arrayOffset locates the first
            // unread byte in the backing array, and a big-endian slice of that range is handed to
            // mk.c_2.a. The source's position is then set to its limit so it reads as fully
            // consumed, matching the other branch where put advances it.
            if (source.hasArray() && !source.isReadOnly()) {
                byte[] array = source.array();
                Intrinsics.checkNotNullExpressionValue(array, "array()");
                int offset = source.arrayOffset();
                int position = source.position() + offset;
                int length = source.remaining();
                ByteBuffer wrapped = ByteBuffer.wrap(array, position, length).slice().order(ByteOrder.BIG_ENDIAN);
                Intrinsics.checkNotNullExpressionValue(wrapped, "wrap(this, offset, lengt\u2026der(ByteOrder.BIG_ENDIAN)");
                mk.c_2 copier = mk.c_2.a;
                mk.c_2.a(wrapped, memory, 0, length, writePosition);
                ((Buffer) source).position(source.limit());
            } else {
                DrawableUtils.sliceSafe(memory, writePosition, source.remaining()).put(source);
            }
            useNextCopy.commitWritten(remaining);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Puts s in the high 16 bits and s2 in the low 16, and masking with 65535 stops sign
     * extension; s = 1 and s2 = -1 give 0x0001FFFF, which is 131071.
     */
    public static int packShorts(short s, short s2) {
        return (s2 & 65535) | ((s & 65535) << 16);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
