/*
 * Adapter that lets an AnalyticsDeferredProxy act as both a breadcrumb source and an analytics
 * event logger. Logged bundles go to the proxy's ൔ, and handler registrations go to the proxy's ರ.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;

public final class ProxyBreadcrumbLogger implements BreadcrumbSource, AnalyticsEventLogger {
   public final AnalyticsDeferredProxy proxy;

   public ProxyBreadcrumbLogger(AnalyticsDeferredProxy proxy) {
      this.proxy = proxy;
   }

   @Override
   public void ݔ(Bundle bundle) {
      // The bundle is forwarded unchanged, and unlike registration, no lock is taken here.
      this.proxy.ൔ.ݔ(bundle);
   }

   @Override
   public void registerBreadcrumbHandler(BreadcrumbHandler handler) {
      AnalyticsDeferredProxy proxy = this.proxy;
      // Holding the proxy's monitor makes the instanceof check, the add to ݔ and the registration
      // a single step for any other code synchronized on the same proxy.
      synchronized(proxy) {
         // Handlers are kept for replay while breadcrumbs are still disabled
         if (proxy.ರ instanceof DisabledBreadcrumbSource) {
            proxy.ݔ.add(handler);
         }

         // The handler is registered with the current ರ in every case, so while breadcrumbs are
         // disabled it is both kept in ݔ and passed on.
         proxy.ರ.registerBreadcrumbHandler(handler);
      }

   }
}
