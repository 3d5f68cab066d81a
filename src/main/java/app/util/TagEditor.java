/*
 * Wraps a single untyped target object whose meaning depends on the constructor used: a list of
 * queued tag operations, a lazily built index of components, nested float maps, a result holder, a
 * messaging or work callback, a view overlay, or a deserializer component bundle. Each method
 * casts target to the type it expects, so a method works only on an instance built by the matching
 * constructor and otherwise throws ClassCastException. Module-level calls go by name through
 * getModules, which resolves to groups cached by getModulesOfType.
 */
package app.util;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.urbanairship.UAirship;

import breaks.WordIterator;
import builtins.ClassPartsProvider;
import builtins.DeclarationFilter;
import collections.DefaultContext;
import components.Component;
import deserialization.ClassifierSettings;
import deserialization.ContractReader;
import deserialization.DeserializerComponents;
import deserialization.DeserializerSettings;
import deserialization.ErrorSink;
import javaclasses.AnnotationLoader;
import javaclasses.ClassDataLookup;
import javaclasses.FlexibleTypeFactory;
import json.ConfigMap;
import jvm.JvmBuiltInTypes;
import lookup.LookupRecorder;
import markers.Marker;
import modules.MissingClasses;
import modules.ModuleInfo;
import packages.PackageSource;
import results.Result;
import results.ResultHolder;
import results.ResultListener;
import results.ResultProvider;
import runtime.BuiltInTypes;

import serialization.SerializerProtocol;
import sources.DataSource;
import storage.StorageProvider;
import tags.ProductClickListener;
import tags.TagSets;

import text.Strings;
import threading.Handlers;
import types.TypeChecker;
import work.Work;
import work.WorkConstants;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Intrinsics;

/**
 * As OnSuccessListener and OnCompleteListener, an instance can be registered directly as a task
 * callback when its target is a FirebaseMessaging or a Work.Callback.
 */
public class TagEditor implements OnCompleteListener, OnSuccessListener {
    /**
     * Replaced only inside getModulesOfType, which stores its built index here after the first
     * call.
     */
    public Object target;

    public TagEditor(Object object) {
        this.target = object;
    }

    /**
     * Accepts every group id, so addTags and removeTags are stopped only by an empty group or an
     * empty normalized tag set.
     */
    public boolean isValid(String tag) {
        return true;
    }

    public void sendOperations(List<ProductClickListener> operations) {}

    /**
     * Queues one add operation on the list target: the group is trimmed, an empty result is logged
     * and ignored, and an empty normalized tag set adds nothing; each call returns this so calls
     * can be chained.
     */
    public TagEditor addTags(String group, Set<String> tags) {
        String trimmedGroup = group.trim();
        if (Strings.isEmpty(trimmedGroup)) {
            com.urbanairship.a_2.c("The tag group ID string cannot be null.");
            return this;
        }
        if (!isValid(trimmedGroup)) {
            return this;
        }
        Set<String> normalizedTags = TagSets.normalize(tags);
        if (normalizedTags.isEmpty()) {
            return this;
        }
        List operations = (List) this.target;
        HashMap<String, Set<String>> tagGroups = new HashMap<>();
        // The map holds only this group, so each queued operation covers exactly one group.
        tagGroups.put(trimmedGroup, new HashSet<>(normalizedTags));
        // The add map goes in the first constructor slot, while removeTags uses the second, which
        // is what tells the two kinds of operation apart.
        operations.add(new ProductClickListener(tagGroups, null, null));
        return this;
    }

    /**
     * Same checks as addTags, but the group map is queued in the removal slot.
     */
    public TagEditor removeTags(String group, Set<String> tags) {
        String trimmedGroup = group.trim();
        if (Strings.isEmpty(trimmedGroup)) {
            com.urbanairship.a_2.c("The tag group ID string cannot be null.");
            return this;
        }
        if (!isValid(trimmedGroup)) {
            return this;
        }
        Set<String> normalizedTags = TagSets.normalize(tags);
        if (normalizedTags.isEmpty()) {
            return this;
        }
        List operations = (List) this.target;
        HashMap<String, Set<String>> tagGroups = new HashMap<>();
        tagGroups.put(trimmedGroup, new HashSet<>(normalizedTags));
        operations.add(new ProductClickListener(null, tagGroups, null));
        return this;
    }

    /**
     * These list helpers need an ArrayList target, such as the one that kinds 2 and 15 create.
     */
    public void clear() {
        ((ArrayList) this.target).clear();
    }

    public int size() {
        return ((ArrayList) this.target).size();
    }

    public boolean hasItems() {
        return !((ArrayList) this.target).isEmpty();
    }

    /**
     * Passes the collapsed form of the queued list to sendOperations, which has an empty body in
     * this class; the queue itself is not cleared here.
     */
    public void dispatchOperations() {
        sendOperations(ProductClickListener.collapse((List) this.target));
    }

    public TagEditor(FirebaseMessaging firebaseMessaging) {
        this.target = firebaseMessaging;
    }

    public TagEditor(Marker marker) {
        this.target = marker;
    }

    /**
     * Maps a module name to its numeric group, for example "chat" to 8; an unknown name is logged
     * and yields an empty list, and a null name throws.
     */
    public Collection<? extends Component> getModules(String moduleName) {
        Objects.requireNonNull(moduleName);
        switch (moduleName) {
            case "analytics":
                return getModulesOfType(1);
            case "in_app_v2":
                return getModulesOfType(3);
            case "named_user":
                return getModulesOfType(5);
            case "chat":
                return getModulesOfType(8);
            case "push":
                return getModulesOfType(0);
            case "preference_center":
                return getModulesOfType(10);
            case "automation":
                return getModulesOfType(4);
            case "message_center":
                return getModulesOfType(2);
            case "channel":
                return getModulesOfType(7);
            case "contact":
                return getModulesOfType(9);
            case "location":
                return getModulesOfType(6);
            default:
                com.urbanairship.a_2.h("Unable to find module: %s", moduleName);
                return Collections.emptyList();
        }
    }

    // Lazily groups the registered components by their group id.
    public Set<Component> getModulesOfType(int moduleType) {
        // A target of null (kind 1 or 16) triggers the build; the finished index is cached in
        // target, so components registered later are not picked up.
        if (((SparseArray) this.target) == null) {
            Collection<Component> collection = UAirship.m().c;
            SparseArray sparseArray = new SparseArray();
            Iterator<Component> it = collection.iterator();
            while (it.hasNext()) {
                Component next = it.next();
                // A set is created for a group the first time a component of that group is seen,
                // so each group id keys exactly one set.
                Set set = (Set) sparseArray.get(next.getGroup());
                if (set == null) {
                    set = new HashSet();
                    sparseArray.put(next.getGroup(), set);
                }
                set.add(next);
            }
            this.target = sparseArray;
        }
        // A group with no components returns an empty set rather than null.
        return (Set) ((SparseArray) this.target).get(moduleType, Collections.emptySet());
    }

    /**
     * Reads from a target map keyed by object, whose values map names to float arrays; NaN means
     * no value, so a missing key or name, a null array, or an index at or past the length (index 2
     * on a two-element array) all give NaN.
     */
    public float getValue(Object key, String name, int index) {
        if (!((HashMap) this.target).containsKey(key)) {
            return Float.NaN;
        }
        HashMap values = (HashMap) ((HashMap) this.target).get(key);
        if (values != null && values.containsKey(name)) {
            float[] array = (float[]) values.get(name);
            if (array == null) {
                return Float.NaN;
            }
            if (array.length > index) {
                return array[index];
            }
        }
        return Float.NaN;
    }

    /**
     * Stores the result before notifying, so each listener gets the stored value.
     */
    public void setResult(Result result) {
        ResultHolder holder = (ResultHolder) this.target;
        holder.result = result;
        for (Iterator iterator = holder.listeners.iterator(); iterator.hasNext();) {
            ResultListener listener = (ResultListener) iterator.next();
            listener.onResult(((ResultHolder) this.target).result);
        }
        ((ResultHolder) this.target).listeners.clear();
        ((ResultHolder) this.target).pendingCall = null;
    }

    /**
     * Only components that are currently enabled receive the new config.
     */
    public void updateConfig(String moduleName, ConfigMap config) {
        for (Component component : getModules(moduleName)) {
            if (component.isEnabled()) {
                component.onNewConfig(config);
            }
        }
    }

    /**
     * Writes the flag to each component's data store under its enabledKey, and only for components
     * whose state differs, so no redundant writes happen.
     */
    public void setEnabled(String moduleName, boolean enabled) {
        for (Component component : getModules(moduleName)) {
            if (component.isEnabled() != enabled) {
                component.dataStore.put(component.enabledKey, enabled);
            }
        }
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseMessaging messaging = (FirebaseMessaging) this.target;
        com.google.firebase.messaging.h_2 subscriber = (com.google.firebase.messaging.h_2) result;
        // Reads the subscriber's g flag while holding its monitor, then calls g(0L) only when that
        // flag was false, outside the lock.
        if (messaging.g.b() && subscriber.h.a() != null) {
            boolean inProgress;
            synchronized (subscriber) {
                inProgress = subscriber.g;
            }
            if (!inProgress) {
                subscriber.g(0L);
            }
        }
    }

    public TagEditor(Work.Callback callback) {
        this.target = callback;
    }

    /**
     * The task and its outcome are not inspected; the callback runs on every completion, whether
     * the task succeeded or failed.
     */
    @Override
    public void onComplete(Task task) {
        Work.Callback callback = (Work.Callback) this.target;
        int state = WorkConstants.state;
        callback.run();
    }

    public TagEditor(Field field) {
        this.target = field;
    }

    public void removeView(View view) {
        ((ViewGroupOverlay) this.target).remove(view);
    }

    /**
     * Removes at index size() - 1, so an empty list throws IndexOutOfBoundsException.
     */
    public Object removeLast() {
        return ((ArrayList) this.target).remove(size() - 1);
    }

    public boolean add(Object item) {
        return ((ArrayList) this.target).add(item);
    }

    public TagEditor(ResultHolder holder) {
        this.target = holder;
    }

    public TagEditor(ResultProvider provider) {
        Objects.requireNonNull(provider, "null reference");
        this.target = provider;
    }

    public TagEditor(com.google.android.gms.common.internal.i_2 client) {
        this.target = client;
    }

    /**
     * Chooses the target container by kind: 2 and 15 give an ArrayList, 5 a HashMap, 7 a
     * main-looper handler, 17 a ReentrantLock, and 1 and 16 leave it null so getModulesOfType
     * builds its index. Any other value, listed or not, gives an ArrayDeque.
     */
    public TagEditor(int kind) {
        switch (kind) {
            case 1:
                break;
            case 2:
                this.target = new ArrayList();
                break;
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            default:
                this.target = new ArrayDeque();
                break;
            case 5:
                this.target = new HashMap();
                break;
            case 7:
                this.target = Handlers.create(Looper.getMainLooper());
                break;
            case 15:
                this.target = new ArrayList();
                break;
            case 16:
                this.target = null;
                break;
            case 17:
                this.target = new ReentrantLock();
                break;
        }
    }

    public TagEditor(DataSource source) {
        this.target = source;
    }

    public TagEditor(ViewGroup viewGroup) {
        // Only the overlay is kept, which is what removeView needs.
        this.target = viewGroup.getOverlay();
    }

    public TagEditor(Locale locale, CharSequence charSequence) {
        // The iterator spans the whole sequence, from 0 to its length.
        this.target = new WordIterator(charSequence, 0, charSequence.length(), locale);
    }

    public TagEditor(StorageProvider storage, ModuleInfo module, DeserializerSettings settings,
            ClassDataLookup classDataLookup, AnnotationLoader annotationLoader, PackageSource packageSource,
            MissingClasses missingClasses, ErrorSink errorSink, LookupRecorder lookupRecorder,
            ContractReader contractReader, TypeChecker kotlinTypeChecker) {
        Intrinsics.checkNotNullParameter(kotlinTypeChecker, "kotlinTypeChecker");
        BuiltInTypes builtIns = module.getBuiltIns();
        // The cast is made only when the module's built-ins are JVM ones, and otherwise the value
        // is null, which selects both fallbacks below.
        JvmBuiltInTypes jvmBuiltIns = (JvmBuiltInTypes) (!(builtIns instanceof JvmBuiltInTypes) ? null : builtIns);
        ClassifierSettings.Default classifierSettings = ClassifierSettings.Default.INSTANCE;
        FlexibleTypeFactory flexibleTypeFactory = FlexibleTypeFactory.INSTANCE;
        DefaultContext defaultContext = DefaultContext.INSTANCE;
        ClassPartsProvider classPartsProvider;
        // A missing JVM built-ins object or null settings falls back to ClassPartsProvider.None.
        if (jvmBuiltIns == null || (classPartsProvider = jvmBuiltIns.getSettings()) == null) {
            classPartsProvider = ClassPartsProvider.None.INSTANCE;
        }
        DeclarationFilter declarationFilter;
        // The same settings object is read again as the declaration filter, with
        // DeclarationFilter.All as the fallback.
        if (jvmBuiltIns == null || (declarationFilter = jvmBuiltIns.getSettings()) == null) {
            declarationFilter = DeclarationFilter.All.INSTANCE;
        }
        SerializerProtocol serializerProtocol = SerializerProtocol.INSTANCE;
        kotlin.reflect.jvm.internal.impl.protobuf.f_2 extensionRegistry = SerializerProtocol.extensionRegistry;
        // Singletons and the fallbacks are filled in here, so callers supply only the
        // context-specific parts.
        this.target = new DeserializerComponents(storage, module, settings, classDataLookup, annotationLoader,
                packageSource, classifierSettings, errorSink, lookupRecorder, flexibleTypeFactory, defaultContext,
                missingClasses, contractReader, classPartsProvider, declarationFilter, extensionRegistry,
                kotlinTypeChecker);
    }
}
