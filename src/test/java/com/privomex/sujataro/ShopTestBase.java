/*
 * Base for the Robolectric tests. Before each test it empties the in-memory database at its root,
 * clears the static cart list and wipes Paper's default book, so no test sees data left by
 * another. idle drains the main looper, which is where the database stub delivers reads and
 * completion callbacks. The helpers build ordered maps, store a signed-in user and read one
 * database path.
 */
package com.privomex.sujataro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privomex.sujataro.model.UserNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import io.paperdb.Paper;

/** Shared set-up: an empty database, cart and device store before each test, and small readers. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected final Context app = RuntimeEnvironment.getApplication();
    protected final DatabaseReference db = FirebaseDatabase.getInstance().getReference();

    @Before
    public void cleanState() {
        db.removeValue();
        Utils.cartItems.clear();
        // Paper.init must come before Paper.book(), which needs the context.
        Paper.init(app);
        Paper.book().destroy();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes alternating keys and values, e.g. map("a", 1, "b", 2) gives {a=1, b=2} in that order.
     * An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException.
     */
    protected static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /**
     * Stores the user only on the device under SharedPrefs.currentUser, not in the database, which
     * is enough for DiscoverActivity to skip sign-in.
     */
    protected UserNode signIn(String uid, String no, String name) throws Exception {
        UserNode user = new UserNode();
        user.setUid(uid);
        user.setNo(no);
        user.setFullName(name);
        SharedPrefs.setObjectData(app, SharedPrefs.currentUser, user);
        return user;
    }

    @SuppressWarnings("unchecked")
    protected <T> T read(String path, Class<T> type) {
        final Object[] found = {null};
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                found[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (T) found[0];
    }
}
