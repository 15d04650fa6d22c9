/*
 * Packs many small, unrelated helpers into one class. The kind field, set by the constructor,
 * tells which pair of objects primary and secondary hold, and each method casts those two fields
 * to the types it expects. The helpers include a grouped linked map (kind 9), where poll, put and
 * removeLast share a circular list of key nodes with a head sentinel in primary and a key-to-node
 * HashMap in secondary. Others are a writer that streams extension-field entries below a
 * field-number boundary (kind 5), a linear-gradient shader builder, a pool-entry releaser and a
 * transport-backend lookup cached from a service's manifest meta-data. Fragment lifecycle
 * dispatchers forward each event up through parent managers. A method whose casts do not match
 * what the constructor stored throws ClassCastException, so callers must keep to the methods that
 * fit how the holder was built.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;

public final class MultiStateHolder implements Cache, Loader, Registry, Listener, Function {
    /**
     * Fixed at construction; toString switches on it, and it records which layout primary and
     * secondary follow for this instance.
     */
    public final int kind;

    /**
     * Untyped slots whose meaning depends on kind; several methods fill secondary lazily on first
     * use and treat null as "not built yet".
     */
    public Object primary;
    public Object secondary;

    /**
     * Kind 19: an empty HashMap in primary paired with the given config in secondary.
     */
    public MultiStateHolder(Config config) {
        kind = 19;
        primary = new HashMap<>();
        this.secondary = config;
    }
    /**
     * Leaves primary and secondary null, so only methods that fill them lazily, such as asList,
     * work without further setup.
     */
    public MultiStateHolder(int kind, boolean b) {
        this.kind = kind;
    }
    /**
     * Kind 2 is the fragment lifecycle dispatcher: primary is the owning manager and secondary a
     * CopyOnWriteArrayList of registered callbacks that the dispatch methods iterate.
     */
    public MultiStateHolder(FragmentManager manager) {
        kind = 2;
        primary = manager;
        secondary = new CopyOnWriteArrayList<>();
    }

    /**
     * Kind 23 built by readFromStream; the names list is wrapped read-only, so callers cannot add
     * or remove entries through this holder.
     */
    public MultiStateHolder(String name, ArrayList names) {
        kind = 23;
        primary = name; secondary = Collections.unmodifiableList(names);
    }
    /**
     * Kind 1: the animator is placed in a new AnimatorSet held in secondary so it can later be
     * combined or played as part of a set.
     */
    public MultiStateHolder(Animator animator) {
        kind = 1;
        primary = null;
        AnimatorSet set = new AnimatorSet();
        this.secondary = set;
        set.play(animator);
    }
    public MultiStateHolder(byte[] bytes) {
        kind = 26;
        primary = bytes;
    }
    public MultiStateHolder(int kind, Object a, Object b) {
        this.kind = kind;
        primary = a;
        this.secondary = b;
    }
    /**
     * The char sequence is checked for null, but only the matcher is kept.
     */
    public MultiStateHolder(Matcher matcher, CharSequence charSequence) {
        kind = 25;
        Objects.requireNonNull(charSequence);
        primary = matcher;
    }
    /**
     * Kind 7 gradient data: a holds boxed Integer colours and b boxed Float positions at matching
     * indexes. A null element fails on unboxing, and b shorter than a throws
     * IndexOutOfBoundsException.
     */
    public MultiStateHolder(ArrayList a, ArrayList b) {
        kind = 7;
        int length = a.size();
        primary = new int[length];
        this.secondary = new float[length];
        for (int i = 0; i < length; i++) {
            ((int[]) primary)[i] = (Integer) a.get(i);
            ((float[]) this.secondary)[i] = (Float) b.get(i);
        }
    }
    /**
     * Two colours spread evenly: the first at position 0, the second at 1.
     */
    public MultiStateHolder(int a, int b) {
        kind = 7;
        primary = new int[]{a, b};
        this.secondary = new float[]{0, 1};
    }
    /**
     * Three colours with the middle one pinned at position 0.5.
     */
    public MultiStateHolder(int a, int b, int c) {
        kind = 7;
        primary = new int[]{a, b, c};
        this.secondary = new float[]{0, .5f, 1};
    }
    public MultiStateHolder(int kind, Object primary) {
        this.kind = kind;
        this.primary = primary;
        secondary = null;
    }

    public MultiStateHolder(Source source, Transform transform) {
        kind = 28;
        Objects.requireNonNull(transform);
        primary = source;
        this.secondary = transform;
    }

    /**
     * Pool and entry are stored in reverse order from the parameters; release reads secondary as
     * the pool and primary as the entry.
     */
    public MultiStateHolder(Pool pool, PoolEntry entry) {
        kind = 22;
        this.secondary = pool;
        primary = entry;
    }
    /**
     * Primes the writer used by writeTo: primary keeps the iterator and secondary the current
     * entry, which stays null when the field map is empty so writeTo writes nothing.
     */
    public MultiStateHolder(EntryIterable map) {
        kind = 5;
        FieldSerializer fields = map.fields;
        Objects.requireNonNull(fields);
        Iterator<Map.Entry<FieldKey, Object>> i = fields.map.entrySet().iterator();
        primary = i;
        if (i.hasNext()) {
            secondary = i.next();
        }
    }
    /**
     * Kind 17: toString returns the name. Every plugin from PluginRegistry.loadAll is required to
     * be non-null, so a null entry throws NullPointerException here.
     */
    public MultiStateHolder(String name) {
        kind = 17;
        Objects.requireNonNull(name);
        primary = name;
        secondary = new ArrayList<>(0);
        Iterable<Plugin> plugins = PluginRegistry.loadAll();
        for (Plugin plugin : plugins) {
            Objects.requireNonNull(plugin);
        }
    }
    /**
     * Sets up the containers for the given kind. Kind 9 gets a head sentinel node and a key map
     * for the grouped linked map, kinds 10 and 15 get HashMaps, and kind 21 only a map in
     * secondary. Every other kind gets two SparseIntArrays, which clearSparseArray expects.
     */
    public MultiStateHolder(int kind) {
        this.kind = kind;
        switch(kind) {
            case 9:
                primary = new LinkedNode(null);
                secondary = new HashMap<>();
                break;
            case 10:
                primary = new HashMap<>();
                break;
            case 15:
                primary = new HashMap<>();
                secondary = new HashMap<>();
                break;
            case 21:
                secondary = new HashMap();
            break;
            default:
                primary = new SparseIntArray();
                secondary = new SparseIntArray();
        }
    }
    /**
     * Reads one record: an architecture id byte, an unsigned 16-bit count, then that many names,
     * each an unsigned 16-bit byte length followed by UTF-8 bytes. An unknown id is logged and
     * gives null, and a stream that ends early throws EOFException from DataInputStream.
     */
    public static MultiStateHolder readFromStream(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        byte archId = dataInputStream.readByte();
        String arch;
        switch(archId) {
            case 1: arch = "arm64-v8a"; break;
            case 4: arch = "x86"; break;
            case 3: arch = "x86_64"; break;
            case 2: arch = "armeabi-v7a"; break;
            default:
                Logger.warn("Unrecognized arch id: " + archId);
                return null;
        }
        // Masking with 0xFFFF reads the short as unsigned, so counts and lengths range from 0 to
        // 65535 instead of going negative above 32767.
        int length = dataInputStream.readShort() & 0xFFFF;
        ArrayList<String> blockNames = new ArrayList<String>();
        for (int i = 0; i < length; i++) {
            byte[] bytes = new byte[dataInputStream.readShort() & 0xFFFF];
            dataInputStream.readFully(bytes);
            blockNames.add(new String(bytes, StandardCharsets.UTF_8));
        }
        return new MultiStateHolder(arch, blockNames);
    }

    /**
     * For columns of 1 or more, columnIndex resets to 0 each time it reaches columns and stays
     * below columns, so the result is itemCount / columns rounded down; for example, 7 items in 3
     * columns count 1, 2, 3 (wrap), 1, 2, 3 (wrap), 1 and give 2. The second branch and the final
     * check only fire when columns is 0 or less, where every item adds a wrap and one more is
     * added at the end.
     */
    public static int countWraps(int itemCount, int columns) {
        int wraps = 0;
        int columnIndex = 0;
        for (int i = 0; i < itemCount; i++) {
            columnIndex += 1;

            if (columnIndex == columns) {
                wraps += 1;
                columnIndex = 0;
            } else if (columnIndex > columns) {
                wraps += 1;
                columnIndex = 1;
            }
        }
        if (columnIndex + 1 > columns) {
            wraps += 1;
        }
        return wraps;
    }
    @Override
    public String toString() {
        switch (kind) {
            // Kind 17 holders store their name in primary.
            case 17: return (String) primary;
            case 9:
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
                LinkedNode linkedNode = (LinkedNode) primary;
                boolean hasAtLeastOneNode = false;
                // The list is circular with primary as the sentinel head, so the walk starts at
                // head.next and stops on returning to the head; an empty map prints
                // "GroupedLinkedMap(  )".
                for (LinkedNode node = linkedNode.next; !node.equals(linkedNode); node = node.next) {
                    hasAtLeastOneNode = true;
                    sb.append('{').append(node.key).append(':').append(node.values != null ? node.values.size() : 0).append("}, ");
                }
                if (hasAtLeastOneNode) {
                    // Drops the trailing ", " after the last entry, giving output such as
                    // "GroupedLinkedMap( {k:2}, {j:0} )".
                    sb.delete(sb.length() - 2, sb.length());
                }
                return sb.append(" )").toString();
            default: return super.toString();
        }
    }

    /**
     * A negative pid means no process is known, so the check goes through PackageManager by
     * package name; otherwise Context checks the given pid and uid. Only PERMISSION_GRANTED gives
     * true.
     */
    public boolean hasPermission(PermissionRequest request, String permission) {
        return (request.pid < 0
                ? ((Context) primary).getPackageManager().checkPermission(permission, request.packageName)
                : ((Context) primary).checkPermission(permission, request.pid, request.uid))
                == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * On the first call, secondary is null and the name-to-class map is built from the meta-data
     * of the TransportBackendDiscovery service and cached in secondary, so later calls skip the
     * PackageManager lookup. An unknown name or any reflection failure gives null after logging.
     */
    public CctBackendFactory createBackend(String name) {
        if (secondary == null) {
            Context context = (Context) primary;
            BaseBundle metadata;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metadata = null;
                } else {
                    ServiceInfo serviceInfo = packageManager.getServiceInfo(
                            new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        metadata = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metadata = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                Log.w("BackendRegistry", "Application info not found.");
                metadata = null;
            }
            Map backendNames;
            if (metadata == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                // The empty map is cached too, so a failed lookup is not retried on later calls.
                backendNames = Collections.EMPTY_MAP;
            } else {
                HashMap<String, String> found = new HashMap<>();
                for (String key : metadata.keySet()) {
                    Object value = metadata.get(key);
                    // Only String values under keys beginning with "backend:" count. substring(8)
                    // strips that 8-character prefix to get the class name.
                    if (value instanceof String && key.startsWith("backend:")) {
                        // The value is a comma-separated list of backend names. With key
                        // "backend:pkg.Factory" and value "cct, ext,", the map gets cct and ext,
                        // both pointing to pkg.Factory; the -1 limit keeps the trailing empty
                        // part, which the isEmpty check then drops. A name listed under two keys
                        // keeps whichever key is read last.
                        for (String part : ((String) value).split(",", -1)) {
                            String trimmed = part.trim();
                            if (!trimmed.isEmpty()) {
                                found.put(trimmed, key.substring(8));
                            }
                        }
                    }
                }
                backendNames = found;
            }
            secondary = backendNames;
        }
        String className = ((Map<String, String>) secondary).get(name);
        if (className == null) return null;
        try {
            // Needs a no-argument constructor. A class that is not a CctBackendFactory makes
            // asSubclass throw ClassCastException, which is not among the caught exceptions.
            return (CctBackendFactory)
                    Class.forName(className)
                            .asSubclass(CctBackendFactory.class)
                            .getDeclaredConstructor()
                            .newInstance();
        } catch (ClassNotFoundException ex) {
            Log.w("BackendRegistry", "Class " + className + " is not found.", ex);
        } catch (IllegalAccessException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", ex);
        } catch (InstantiationException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className + ".", ex);
        } catch (NoSuchMethodException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className, ex);
        } catch (InvocationTargetException ex) {
            Log.w("BackendRegistry", "Could not instantiate " + className, ex);
        }
        return null;
    }


    @Override
    public Resource resolveRequest(Request req) {
        Catalog catalog = (Catalog) primary;
        Backend backend = (Backend) this.secondary;
        Objects.requireNonNull(backend.getContext().context);
        Lookup lookup = LookupFinder.find(catalog, req, MatchPolicy.DEFAULT);
        if (lookup == null) {
            return null;
        }

        RequestMapper.toRequest(lookup.key).equals(req);

        return backend.createResource(lookup);
    }
    @Override
    public Ref wrap(Object obj, Ref ref) {
        CacheConfig config = (CacheConfig) secondary;
        switch (config.mode) {
            case 0: {
                CacheKey key = (CacheKey) obj;
                Objects.requireNonNull(config.statsTracker);
                break;
            }
            default: {
                CacheKey key = (CacheKey) obj;
                Objects.requireNonNull(config.statsTracker);
                break;
            }
        }

        return ((Cache) primary).wrap(obj, ref);
    }
    @Override
    public Ref get(Object obj) {
        Ref ref = ((Cache) primary).get(obj);
        CacheConfig config = (CacheConfig) secondary;
        if (ref == null) {
            switch (config.mode) {
                case 0: {
                    CacheKey key = (CacheKey) obj;
                    Objects.requireNonNull(config.statsTracker);
                    break;
                }
                default: {
                    CacheKey key = (CacheKey) obj;
                    Objects.requireNonNull(config.statsTracker);
                    break;
                }
            }
            return ref;
        }
        switch (config.mode) {
            case 0: {
                CacheKey key = (CacheKey) obj;
                Objects.requireNonNull(config.statsTracker);
                break;
            }
            default: {
                CacheKey key = (CacheKey) obj;
                Objects.requireNonNull(config.statsTracker);
                break;
            }
        }
        return ref;
    }
    @Override
    public int countOf(Target target) {
        return ((Cache) primary).countOf(target);
    }
    @Override
    public Shader createShader(float width, float height) {
        double angle;
        ShaderSpec shaderSpec = (ShaderSpec) primary;
        if (shaderSpec instanceof LinearShaderSpec) {
            angle = ((LinearShaderSpec) shaderSpec).angle;
        } else if (shaderSpec instanceof AngleShaderSpec) {
            AngleMode angleMode = ((AngleShaderSpec) shaderSpec).mode;
            double w = width, h = height;
            switch (angleMode) {
                // With width and height as the legs, atan(width / height) is the diagonal's angle
                // from vertical. For example, width 200 and height 100 give about 63.43°, so
                // TO_TOP_RIGHT yields about 26.57.
                case TO_TOP_RIGHT: angle = 90 - Math.toDegrees(Math.atan(w / h)); break;
                // With width 200 and height 100, atan(2) is about 63.43 degrees, so this gives
                // about 153.43.
                case TO_BOTTOM_RIGHT: angle = Math.toDegrees(Math.atan(w / h)) + 90; break;
                // Same box: about 333.43.
                case TO_TOP_LEFT: angle = Math.toDegrees(Math.atan(w / h)) + 270; break;
                // Uses height / width instead, so the same box gives atan(0.5), about 26.57, plus
                // 180, which is about 206.57.
                case TO_BOTTOM_LEFT: angle = Math.toDegrees(Math.atan(h / w)) + 180; break;
                default: { Logger.fail(); return null; }
            }
        } else {
            Logger.fail();
            return null;
        }

        // Java's % keeps the sign of the dividend, so negative angles need the extra step: -45
        // stays -45 after % and becomes 315, while 450 becomes 90.
        angle %= 360;
        if (angle < 0) {
            angle += 360;
        }

        float[] start, end;
        // The four axis angles are handled apart because the general case would need tan(90
        // degrees) for k, or would get k = 0 and an infinite a = -1/k.
        if (angle == 0) { // to top
            start = new float[] { 0, height };
            end = new float[] { 0, 0 };
        } else if (angle == 90) { // to right
            start = new float[] { 0, 0 };
            end = new float[] { width, 0 };
        } else if (angle == 180) { // to bottom
            start = new float[] { 0, 0 };
            end = new float[] { 0, height };
        } else if (angle == 270) { // to left
            start = new float[] { width, 0 };
            end = new float[] { 0, 0 };
        } else {
            // k is the slope of the gradient line through the centre, a the slope of its perpendicular;
            // the corner is projected onto the gradient line to find its end points.
            double theta = 90 - angle;
            float k = (float) Math.tan(Math.toRadians(theta));
            float a = -1.0f / k;

            float halfHeight = height / 2.0f;
            float halfWidth = width / 2.0f;

            float[] corner;
            // Picks the corner, relative to the centre with y pointing up, that the gradient heads
            // toward, so the gradient line spans the whole box.
            if (angle < 90) {
                corner = new float[] { halfWidth, halfHeight };
            } else if (angle < 180) {
                corner = new float[] { halfWidth, -halfHeight };
            } else if (angle < 270) {
                corner = new float[] { -halfWidth, -halfHeight };
            } else {
                corner = new float[] { -halfWidth, halfHeight };
            }

            // Intersects the perpendicular through the corner (y = a*x + b) with the gradient line
            // y = k*x. For a 100 by 100 box at 45 degrees: k = 1, a = -1, corner (50, 50), b =
            // 100, x = 50 and y = 50.
            float b = corner[1] - corner[0] * a;
            float x = b / (k - a);
            float y = a * x + b;

            // Y is subtracted for the end because screen y grows downward. In the 100 by 100
            // example, start is (0, 100) and end is (100, 0), a gradient from bottom-left to
            // top-right.
            start = new float[] { halfWidth - x, halfHeight + y };
            end =   new float[] { halfWidth + x, halfHeight - y };
        }

        float x = end[0] - start[0];
        float y = end[1] - start[1];
        // The gradient's length in pixels, about 141.42 in the 100 by 100 example, lets the stop
        // calculator turn pixel-based stops into fractions.
        float length = (float) Math.sqrt(y*y + x*x);

        ArrayList<ColorStop> stops = ColorStopCalculator.calculate((ArrayList) secondary, length);
        int[] colors = new int[stops.size()];
        float[] offsets = new float[stops.size()];
        int i = 0;
        for (ColorStop colorStop : stops) {
            // A stop with a null color or offset leaves zeros at its index, but i still advances,
            // so both arrays keep the length of stops.
            if (colorStop.color != null && colorStop.offset != null) {
                colors[i] = colorStop.color;
                offsets[i] = colorStop.offset;
            }
            i++;
        }

        // CLAMP repeats the edge colours beyond the start and end points.
        return new LinearGradient(start[0], start[1], end[0], end[1], colors, offsets, Shader.TileMode.CLAMP);
    }

    @Override
    public void release(Object value) {
        Pool pool = (Pool) secondary;
        PoolEntry entry = (PoolEntry) primary;
        boolean becameIdle;
        Ref toClose;
        synchronized (pool) {
            int clientCount = entry.clientCount;
            becameIdle = false;
            // Releasing more often than the entry was acquired fails here, before the count can go
            // negative.
            Checks.checkState(clientCount > 0);
            entry.clientCount--;
            // An orphaned entry is never put back into the idle map, even when its last client
            // leaves.
            if (!entry.isOrphan && entry.clientCount == 0) {
                pool.idleEntries.put(entry.key, entry);
                becameIdle = true;
            }
            // Picks under the lock whatever reference should be closed now; the actual close waits
            // until the lock is released.
            toClose = pool.takeReferenceToClose(entry);
        }
        Ref.closeSafely(toClose);
        // The observer hears only about the transition to idle, and its owner's key set is changed
        // under the owner's own lock.
        if (becameIdle) {
            EntryObserver observer = entry.observer;
            if (observer != null) {
                CacheKey key = (CacheKey) entry.key;
                KeyCollector owner = observer.owner;
                synchronized (owner) {
                    owner.keys.add(key);
                }
            }
        }
        // Pool upkeep runs after the lock is released and on every release.
        pool.updateParams();
        pool.evictIfNeeded();
    }
    /**
     * Returns the most recently put value for the key and removes it, or null if none is left. The
     * node is moved to just after the head, so removeLast, which walks backward from the tail,
     * reaches recently polled keys last. A key with no node gets an empty one added to the map,
     * which removeLast later prunes.
     */
    public Object poll (Key key) {
            HashMap<Key, LinkedNode> keyMap = (HashMap<Key, LinkedNode>) this.secondary;
            LinkedNode node = keyMap.get(key);
            if (node == null) {
                node = new LinkedNode(key);
                keyMap.put(key, node);
            } else {
                // The map already holds an equal key, so the key passed in is recycled rather than
                // kept.
                key.recycle();
            }
            // Unlink the node and move it right after the head.
            LinkedNode previous = node.prev;
            previous.next = node.next;
            node.next.prev = previous;
            node.prev = (LinkedNode) primary;
            node.next = node.prev.next;
            node.next.prev = node;
            node.prev.next = node;
            ArrayList<Object> values = node.values;
            int valueSize = values != null ? values.size() : 0;
            // Values are taken from the end of the list, so each key behaves as a stack: the last
            // value put is the first returned.
            return valueSize > 0 ? values.remove(valueSize - 1) : null;
        }
    /**
     * New keys go just before the head, at the tail end that removeLast reaches first; an existing
     * node keeps its place, and the key passed in is recycled in favour of the one already stored.
     */
    public void put(Key key, Object value) {
        HashMap<Key, LinkedNode> keyMap = (HashMap<Key, LinkedNode>) this.secondary;
        LinkedNode node = keyMap.get(key);
        if (node == null) {
            node = new LinkedNode(key);
            // Insert the new node right before the head.
            LinkedNode head = (LinkedNode) primary;
            node.prev = head.prev;
            node.next = head;
            head.prev = node;
            node.prev.next = node;
            keyMap.put(key, node);
        } else {
            key.recycle();
        }
        if (node.values == null) {
            node.values = new ArrayList<>();
        }

        // Adding to the end pairs with poll and removeLast, which both remove from the end.
        node.values.add(value);
    }

    @Override
    public boolean accept(Event event) {
        return ((Cache) primary).accept(event);
    }

    @Override
    public Object apply(Object arg) {
        return ((Wrapper) primary).delegate.apply(arg);
    }

    /**
     * The view is created on first use and cached in secondary, so each later call returns the
     * same ListView.
     */
    public List asList() {
        if (secondary == null) {
            secondary = new ListView(this);
        }
        return (List) secondary;
    }
    /**
     * Built once from a copy of the primary HashMap; changes to primary after the first call do
     * not show in the returned map. Synchronized so that concurrent first calls build only one
     * copy.
     */
    public synchronized Map getUnmodifiableMap() {
        if(secondary == null) {
            secondary = Collections.unmodifiableMap(new HashMap((HashMap<Object, Object>)primary));
        }
        return (Map) secondary;
    }
    /**
     * Walks from the tail toward the head and returns the last value of the first node that yields
     * a non-null one. Each node passed on the way is unlinked, removed from the key map and has
     * its key recycled. If every node is empty, the list and map end up holding only the head, and
     * the result is null.
     */
    public Object removeLast() {
        LinkedNode head = (LinkedNode) this.primary;
        for(LinkedNode linkedNode = head.prev; !linkedNode.equals(head); linkedNode = linkedNode.prev) {
            Object removed = null;
            ArrayList<Object> values = linkedNode.values;
            int valueSize = values != null ? values.size() : 0;
            if (valueSize > 0) {
                removed = linkedNode.values.remove(valueSize - 1);
            }
            if (removed != null) {
                return removed;
            }
            // Remove empty entries.
            LinkedNode previous = linkedNode.prev;
            previous.next = linkedNode.next;
            linkedNode.next.prev = previous;
            ((HashMap) secondary).remove(linkedNode.key);
            linkedNode.key.recycle();
        }
        return null;
    }
    /**
     * Writes entries in iterator order until one has a field number at least
     * sortedBoundaryExclusive. That entry stays in secondary, so a later call with a higher
     * boundary resumes from it. For entries numbered 2, 5 and 9 with boundary 6, 2 and 5 are
     * written and 9 waits.
     */
    public void writeTo(int sortedBoundaryExclusive, CodedOutput codedOutput) {
        Iterator<Map.Entry<FieldKey, Object>> iterator = (Iterator<Map.Entry<FieldKey, Object>>) this.primary;
        // Secondary becomes null once the iterator is exhausted, after which every call returns at
        // once.
        while(this.secondary != null) {
            if(((Map.Entry<FieldKey, Object>)this.secondary).getKey().number >= sortedBoundaryExclusive) {
                break;
            }
            FieldKey key = ((Map.Entry<FieldKey, Object>)this.secondary).getKey();
            Object fieldValue = ((Map.Entry<FieldKey, Object>)this.secondary).getValue();
            FieldType fieldType = key.type;
            int fieldNumber = key.number;
            if (!key.repeated) {
                // Groups are framed by a start-group tag (wire type 3) and an end-group tag (wire
                // type 4) with the same field number, with the nested message written between
                // them.
                if (fieldType == FieldType.GROUP) {
                    WritableMessage message = (WritableMessage) fieldValue;
                    codedOutput.writeTag(fieldNumber, 3);
                    message.writeTo(codedOutput);
                    codedOutput.writeTag(fieldNumber, 4);
                } else {
                    codedOutput.writeTag(fieldNumber, fieldType.wireType);
                    FieldSerializer.writeField(codedOutput, fieldType, fieldValue);
                }
            } else {
                // Each element of a repeated field gets its own tag; nothing is packed.
                for (Object item : (List) fieldValue) {
                    if (fieldType == FieldType.GROUP) {
                        WritableMessage message = (WritableMessage) item;
                        codedOutput.writeTag(fieldNumber, 3);
                        message.writeTo(codedOutput);
                        codedOutput.writeTag(fieldNumber, 4);
                    } else {
                        codedOutput.writeTag(fieldNumber, fieldType.wireType);
                        FieldSerializer.writeField(codedOutput, fieldType, item);
                    }
                }

            }

            // Advancing after the write keeps secondary pointing at the next unwritten entry.
            if (!iterator.hasNext()) {
                this.secondary = null;
            } else {
                this.secondary = iterator.next();
            }

        }
    }

    /**
     * Each dispatch method first forwards the event to the parent fragment's manager with
     * onlyRecursive set to true, so it climbs every level of nested managers before this level's
     * callback list is read. The list is a CopyOnWriteArrayList, whose iterator is a snapshot, so
     * callbacks added or removed during dispatch do not affect this pass.
     */
    public void dispatchActivityCreated(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchActivityCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    /**
     * Unlike most of the dispatchers, this one first requires the host's context to be non-null,
     * so attaching without a context fails before anything is forwarded.
     */
    public void dispatchAttach(Fragment fragment, boolean onlyRecursive) {
        FragmentManager manager = (FragmentManager) primary;
        Objects.requireNonNull(manager.host.context);
        Fragment parent = manager.parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchAttach(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchCreate(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchCreate(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchDestroy(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchDestroy(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchDetach(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchDetach(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchPause(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchPause(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    /**
     * Has the same non-null host context check as dispatchAttach, made before forwarding.
     */
    public void dispatchPreAttach(Fragment fragment, boolean onlyRecursive) {
        FragmentManager manager = (FragmentManager) primary;
        Objects.requireNonNull(manager.host.context);
        Fragment parent = manager.parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchPreAttach(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchPreCreate(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchPreCreate(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchResume(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchResume(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    /**
     * The bundle is passed up unchanged, so parent levels see the same instance.
     */
    public void dispatchSaveInstanceState(Fragment fragment, Bundle bundle, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchSaveInstanceState(fragment, bundle, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchStart(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchStart(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchStop(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchStop(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    /**
     * The created view is forwarded to every parent level along with the fragment.
     */
    public void dispatchViewCreated(Fragment fragment, View view, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchViewCreated(fragment, view, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }
    public void dispatchDestroyView(Fragment fragment, boolean onlyRecursive) {
        Fragment parent = ((FragmentManager) primary).parent;
        if (parent != null) {
            parent.getFragmentManager().dispatcher.dispatchDestroyView(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                throw null;
            }
            Logger.debug();
        }
    }

    /**
     * Drops both references; methods that build secondary lazily will rebuild it on their next
     * call, while the others need the holder to be set up again.
     */
    public void reset() {
        secondary = null;
        primary = null;
    }

    /**
     * Only holders from the single-int constructor's default branch have a SparseIntArray in
     * primary; only primary is cleared, and secondary is left as is.
     */
    public void clearSparseArray() {
        ((SparseIntArray)primary).clear();
    }
}
