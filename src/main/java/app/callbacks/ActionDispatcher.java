/*
 * Routes callbacks from many listener and functional interfaces through one class: each
 * constructor stores a target object and fixes an integer kind, and every callback method casts
 * target back to the type that kind implies. Methods that serve several kinds switch on kind, and
 * their default branch takes whatever kind is left, so a dispatcher must only be handed to the
 * interface its kind serves; a mismatched call fails on the cast. The work ranges from subscribing
 * sources, reading stored preferences and filtering updates to resetting state, reloading screens
 * and posting a gzipped JSON request over HTTP.
 */
package app.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.activity.ComponentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.caltano.feature.identity.azureb2c.app.android.rx.UserSessionContextDataSourceExtKt;
import com.caltano.feature.identity.data.rx.android.BiometricDataSourceImpl;
import com.caltano.feature.identity.data.rx.android.BiometricPlatformPolicyImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import account.AccountSource;
import auth.AuthController;
import catalog.CatalogFragment;
import controls.SliderController;
import entries.EntryEvents;
import events.EventController;
import events.EventState;
import filters.FilterUpdate;
import items.ItemListFragment;
import items.ItemListViewModel;
import items.ItemSearchFragment;
import items.ItemSearchViewModel;
import lists.ListRepository;
import loading.LoadingTracker;
import location.CurrentLocationSource;
import location.LocationEmitListener;
import location.LocationErrorListener;
import model.ItemListQuery;
import options.OptionSet;
import results.ResultController;
import results.ResultState;
import sessiondata.Session;
import sessiondata.SessionUpdate;
import sessions.SessionFilter;
import storage.PreferenceReadException;
import storage.PreferenceStore;

/**
 * One callback object for many interfaces; the constructor used sets kind, which picks the
 * behaviour of the callback methods.
 */
public final class ActionDispatcher implements o.a_2, o6.j_2.d_2, uk.z_2, yk.p_2, SwipeRefreshLayout.OnRefreshListener, yk.a_2, com.google.android.material.tabs.c_2.b_2, yk.c_2, th.c_2, ph.d_2.a_2, uh.k_2.a_2, fh.c_2 {
  /**
   * The object every callback acts on; its runtime type is set by the constructor that stored it
   * and must agree with kind.
   */
  public final Object target;
  /**
   * Selects the branch in each multi-kind method; the numbers only identify the constructor used
   * and imply no order.
   */
  public final int kind;

  /**
   * Each constructor pairs one target type with its own kind number, and no two share a number, so
   * kind alone tells which cast is valid.
   */
  public ActionDispatcher(CurrentLocationSource target) {
    this.kind = 8;
    this.target = target;
  }

  public ActionDispatcher(ComponentActivity target) {
    this.kind = 20;
    this.target = target;
  }

  /**
   * Kind 19 is served by the default branch of test.
   */
  public ActionDispatcher(ListRepository.Update target) {
    this.kind = 19;
    this.target = target;
  }

  public ActionDispatcher(BiometricDataSourceImpl target) {
    this.kind = 3;
    this.target = target;
  }

  public ActionDispatcher(BiometricPlatformPolicyImpl target) {
    this.kind = 4;
    this.target = target;
  }

  public ActionDispatcher(com.urbanairship.android.layout.view.a_2 target) {
    this.kind = 21;
    this.target = target;
  }

  public ActionDispatcher(EventController target) {
    this.kind = 13;
    this.target = target;
  }

  public ActionDispatcher(em.p_2 target) {
    this.kind = 24;
    this.target = target;
  }

  public ActionDispatcher(SliderController target) {
    this.kind = 10;
    this.target = target;
  }

  public ActionDispatcher(h6.b_2 target) {
    this.kind = 1;
    this.target = target;
  }

  /**
   * Kind 9 is the Runnable that clears this flag.
   */
  public ActionDispatcher(AtomicBoolean target) {
    this.kind = 9;
    this.target = target;
  }

  public ActionDispatcher(ResultController target) {
    this.kind = 15;
    this.target = target;
  }

  /**
   * Kind 14 falls to the default branch of onRefresh.
   */
  public ActionDispatcher(CatalogFragment target) {
    this.kind = 14;
    this.target = target;
  }

  public ActionDispatcher(FilterUpdate target) {
    this.kind = 18;
    this.target = target;
  }

  public ActionDispatcher(o6.o_2 target) {
    this.kind = 2;
    this.target = target;
  }

  /**
   * Kind 16 falls to the default branch of run.
   */
  public ActionDispatcher(AuthController target) {
    this.kind = 16;
    this.target = target;
  }

  public ActionDispatcher(AccountSource target) {
    this.kind = 11;
    this.target = target;
  }

  /**
   * Kind 17 falls to the default branch of i, which reads one stored preference entry.
   */
  public ActionDispatcher(PreferenceStore target) {
    this.kind = 17;
    this.target = target;
  }

  public ActionDispatcher(SessionFilter target) {
    this.kind = 5;
    this.target = target;
  }

  public ActionDispatcher(uh.b_2.c_2 target) {
    this.kind = 22;
    this.target = target;
  }

  public ActionDispatcher(uh.f_2 target) {
    this.kind = 23;
    this.target = target;
  }

  public ActionDispatcher(ItemListFragment target) {
    this.kind = 6;
    this.target = target;
  }

  public ActionDispatcher(ItemSearchFragment target) {
    this.kind = 7;
    this.target = target;
  }

  public ActionDispatcher(LoadingTracker target) {
    this.kind = 12;
    this.target = target;
  }

  /**
   * Hands out the writable database of the o6.o_2 target, so it only works for kind 2.
   */
  public Object d() {
    return ((o6.o_2) this.target).getWritableDatabase();
  }

  /**
   * Kinds 3, 4 and 11 delegate to static subscribe helpers, kind 8 asks for the current location,
   * and any other kind is read as a PreferenceStore.
   */
  @Override
  public void i(uk.x_2 callback) {
    switch (this.kind) {
      case 3:
        BiometricDataSourceImpl.subscribeBiometricState((BiometricDataSourceImpl) target, callback);
        break;
      case 4:
        BiometricPlatformPolicyImpl.subscribePlatformPolicy((BiometricPlatformPolicyImpl) target, callback);
        break;
      case 8: {
        CurrentLocationSource source = (CurrentLocationSource) target;
        Context context = source.context;
        com.google.android.gms.common.api.a_2<Object> api = r7.b_2.a;
        // Builds a location client from the source's context and requests a current location with
        // a fresh request object.
        com.google.android.gms.location.a_2 client = new com.google.android.gms.location.a_2(context);
        z7.i_2 task = client.b(0, new com.google.android.gms.location.c_2());
        // A listener built with the client and callback is attached first, then an emitting
        // listener and an error listener, both given callback, are registered on the same
        // executor.
        task.c(new LocationTaskListener(client, callback));
        LocationEmitListener emitListener = new LocationEmitListener(callback, 0);
        z7.v_2 taskImpl = (z7.v_2) task;
        Executor executor = z7.k_2.a;
        taskImpl.a(executor, emitListener);
        taskImpl.d(executor, new LocationErrorListener(callback, 0));
        break;
      }
      case 11:
        AccountSource.subscribeAccount((AccountSource) target, callback);
        break;
      default: {
        PreferenceStore store = (PreferenceStore) target;
        try {
          // Mode 0 opens the named preference file as private to the app.
          SharedPreferences sharedPreferences = store.context.getSharedPreferences(store.preferencesName, 0);
          // vl.q_2.X picks one key from all stored keys; when it yields null, value stays null and
          // an entry of (null, null) is still delivered.
          String key = vl.q_2.X(sharedPreferences.getAll().keySet());
          String value = null;
          if (key != null) {
            // A value stored under a non-string type makes getString throw, which lands in the
            // catch below.
            String stored = sharedPreferences.getString(key, null);
            if (stored != null) {
              value = store.decode(stored);
            }
          }
          ul.n_2 entry = new ul.n_2<>(key, value);
          ((il.a_2.a_3) callback).a(entry);
        } catch (Throwable failure) {
          // Any failure, including one thrown by the callback's own a method, is reported through
          // b as a new PreferenceReadException without the original throwable attached.
          PreferenceReadException error = new PreferenceReadException();
          ((il.a_2.a_3) callback).b(error);
        }
        break;
      }
    }
  }

  @Override
  public boolean test(Object arg) {
    switch (this.kind) {
      case 5: {
        SessionFilter filter = (SessionFilter) target;
        ul.n_2 sessionAndUpdate = (ul.n_2) arg;
        Session session = (Session) sessionAndUpdate.d;
        SessionUpdate.Change change = (SessionUpdate.Change) sessionAndUpdate.e;
        // A pair passes only when rm.f_2.c accepts the two session ids and the change matches, but
        // does not exclude, the filter's resolution of the session's state.
        return rm.f_2.c(session.id, change.sessionId)
            && change.matches(filter.resolve(session.state))
            && !change.excludes(filter.resolve(session.state));
      }
      default: {
        ListRepository.Update update = (ListRepository.Update) target;
        EntryEvents.Change change = (EntryEvents.Change) arg;
        // Keeps only changes whose entry's list id rm.f_2.c accepts against the list id held by
        // the update target.
        return rm.f_2.c(change.entry.getListId(), update.listId);
      }
    }
  }

  @Override
  public void b(boolean isChecked) {
    // Forwards the checked state to the kind 21 view target.
    uh.a_2 view = (com.urbanairship.android.layout.view.a_2) this.target;
    int n = com.urbanairship.android.layout.view.a_2.n;
    view.setCheckedInternal(isChecked);
  }

  @Override
  public void run() {
    // Kind 9 clears the flag, 12 finishes loading, 13 and 15 push a new update into their
    // controller's stream, and any other kind resets the confirmable auth workflow.
    switch (this.kind) {
      case 9:
        ((AtomicBoolean) target).set(false);
        break;
      case 12:
        LoadingTracker.finish((LoadingTracker) target);
        break;
      case 13: {
        EventController controller = (EventController) target;
        // Kinds 13 and 15 build their update from the same arguments, -1, nulls, false and 62, and
        // post it with onNext so subscribers see it.
        EventState.Update update = new EventState.Update(-1, null, false, null, null, null, 62);
        controller.events.onNext(update);
        break;
      }
      case 15: {
        ResultController controller = (ResultController) target;
        ResultState.Update update = new ResultState.Update(-1, null, null, null, null, null, 62);
        controller.results.onNext(update);
        break;
      }
      default: {
        AuthController controller = (AuthController) target;
        UserSessionContextDataSourceExtKt.resetConfirmableAuthWorkflowState(controller.userSessionContextDataSource);
        break;
      }
    }
  }

  // Sends the gzipped JSON request and turns the HTTP reply into a backend response.
  @Override
  public Object apply(Object arg) {
    // The whole body sits in one try so any checked exception not mapped to a status code, such as
    // a bad redirect URL or a failed reply read, leaves through rethrow unchanged.
    try {
      h6.b_2 backend = (h6.b_2) this.target;
      h6.b_2.a_2 request = (h6.b_2.a_2) arg;
      e.b_2.o("CctTransportBackend", "Making request to: %s", request.a);
      HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(request.a.openConnection());
      // Connect timeout is fixed at 30000 ms, while the read timeout comes from backend.g.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(backend.g);
      connection.setDoOutput(true);
      // Redirects are not followed here, so a 301, 302 or 307 can be handed back with its Location
      // URL.
      connection.setInstanceFollowRedirects(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept-Encoding", "gzip");
      String apiKey = request.c;
      if (apiKey != null) {
        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
      }
      // Resources close in reverse order, so the gzip stream writes its trailer before the
      // connection's output stream closes.
      try (OutputStream outputStream = connection.getOutputStream();
          OutputStream stream = new GZIPOutputStream(outputStream)) {
        w9.a_2 encoder = backend.a;
        i6.o_2 requestBody = request.b;
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
        y9.e_2 encoderConfig = ((y9.d_2) encoder).a;
        // The encoder context takes the four settings of the encoder's config, writes requestBody
        // as JSON through the buffered writer, then finishes and flushes before the gzip stream
        // closes.
        y9.f_2 encoderContext = new y9.f_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
        encoderContext.f(requestBody, false);
        encoderContext.h();
        encoderContext.b.flush();
      } catch (ConnectException | UnknownHostException exception) {
        e.b_2.q("CctTransportBackend", "Couldn't open connection, returning with 500", exception);
        return new h6.b_2.b_3(500, null, 0L);
      } catch (w9.c_2 | IOException exception) {
        e.b_2.q("CctTransportBackend", "Couldn't encode request, returning with 400", exception);
        return new h6.b_2.b_3(400, null, 0L);
      }
      // Failures while waiting for the reply are not mapped to a code and propagate through
      // rethrow.
      int responseCode = connection.getResponseCode();
      e.b_2.x("CctTransportBackend", "Status Code: " + responseCode);
      e.b_2.x("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
      e.b_2.x("CctTransportBackend",
          "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
      // Only 301, 302 and 307 count as redirects; 303 or 308 fall to the next branch and return
      // without a URL.
      if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
        String location = connection.getHeaderField("Location");
        return new h6.b_2.b_3(responseCode, new URL(location), 0L);
      }
      // Any other non-200 code is returned as is, without reading a body.
      if (responseCode != 200) {
        return new h6.b_2.b_3(responseCode, null, 0L);
      }
      // The body is unzipped only when the reply declares gzip Content-Encoding, otherwise it is
      // parsed raw.
      try (InputStream inputStream = connection.getInputStream();
          InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
              ? new GZIPInputStream(inputStream)
              : inputStream) {
        // i6.s_2.a parses the reply, and its field a becomes the next-request value of the
        // response.
        long nextRequestMillis = ((i6.m_2) i6.s_2.a(new BufferedReader(new InputStreamReader(stream)))).a;
        return new h6.b_2.b_3(responseCode, null, nextRequestMillis);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Supplies a new qj.a_2 wrapping the kind 20 activity target.
   */
  @Override
  public Object c() {
    return new qj.a_2((ComponentActivity) this.target);
  }

  /**
   * Combines two option sets with the FilterUpdate target into one ul.r_2 holding available,
   * selected and the update in that order.
   */
  @Override
  public Object e(Object arg0, Object arg1) {
    FilterUpdate update = (FilterUpdate) target;
    OptionSet available = (OptionSet) arg0;
    OptionSet selected = (OptionSet) arg1;
    return new ul.r_2<>(available, selected, update);
  }

  /**
   * Passes the arguments and result straight to the kind 24 target.
   */
  @Override
  public void a(fh.b_2 arguments, fh.d_2 result) {
    ((em.p_2) target).invoke(arguments, result);
  }

  @Override
  public void onRefresh() {
    // Kinds 6 and 7 reload the item list and item search screens, and any other kind is treated as
    // a CatalogFragment; each reload reads the fragment's current query, sort order and filters.
    switch (this.kind) {
      case 6: {
        ItemListFragment fragment = (ItemListFragment) target;
        int stableFlags = ItemListFragment.STABLE_FLAGS;
        ItemListViewModel viewModel = fragment.getViewModel();
        String listId = fragment.getListId();
        String query = fragment.getQuery();
        // The list reload passes null as its second argument and the query fourth.
        viewModel.loadItems(listId, null, fragment.getSortOrder(), query, fragment.getFilters());
        break;
      }
      case 7: {
        ItemSearchFragment fragment = (ItemSearchFragment) target;
        int stableFlags = ItemSearchFragment.STABLE_FLAGS;
        ItemSearchViewModel viewModel = fragment.getViewModel();
        // A missing selected list sends a null list id to the search reload.
        ItemListQuery.ItemList selectedList = fragment.getViewModel().selectedList;
        viewModel.loadItems(selectedList == null ? null : selectedList.id, fragment.getQuery(), fragment.getSortOrder(), fragment.getFilters(), fragment.getSearchScope());
        break;
      }
      default: {
        CatalogFragment fragment = (CatalogFragment) target;
        int stableFlags = CatalogFragment.STABLE_FLAGS;
        fragment.getViewModel().loadCatalog(fragment.getStoreId(), fragment.getCategoryId(), fragment.getQuery(), fragment.getSortOrder(), fragment.getFilters());
        break;
      }
    }
  }

  /**
   * Throws thrown unchanged by casting it to the inferred type parameter, so a checked exception
   * can leave apply without being declared or wrapped; the RuntimeException return type exists
   * only so callers can write throw rethrow(...).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
