package de.cyverix.app.common.data;

import a0.a_2;

import android.database.Cursor;

import androidx.room.e_2;
import androidx.room.k_2;
import androidx.room.m_2;
import androidx.room.p_2;

import de.cyverix.app.map.dom.Icon;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.c_2;

import s1.b_2;

import v1.f_2;

/**
 * Reads and writes the overlays table. Every write runs in its own transaction, and every read
 * builds OverlayData in the same field order that bind() uses.
 */
public final class OverlayDao_Impl implements OverlayDao {
   private final k_2 __db;
   private final e_2<OverlayData> __insertionAdapterOfOverlayData;
   private final p_2 __preparedStmtOfDeleteAll;

   public OverlayDao_Impl(k_2 database) {
      this.__db = database;
      this.__insertionAdapterOfOverlayData = new e_2<OverlayData>(database) {
         @Override
         public String createQuery() {
            // There are eleven placeholders in this column order, so bind() must fill positions 1
            // to 11 in the same order. A new row whose unique key matches an existing row replaces
            // that row.
            return "INSERT OR REPLACE INTO `overlays` (`meetingId`,`idCategory`,`title`,`titleShort`,`description`,`descriptionHtml`,`contactUrl`,`contactPhone`,`lat`,`lng`,`icons`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(u1.e_2 statement, OverlayData overlay) {
            // Each nullable string takes the null branch instead of being passed on as null. The
            // position number must match the placeholder order in createQuery.
            if (overlay.getMeetingId() == null) {
               ((v1.e_2)statement).h(1);
            } else {
               ((v1.e_2)statement).m(overlay.getMeetingId(), 1);
            }

            if (overlay.getIdCategory() == null) {
               ((v1.e_2)statement).h(2);
            } else {
               ((v1.e_2)statement).m(overlay.getIdCategory(), 2);
            }

            if (overlay.getTitle() == null) {
               ((v1.e_2)statement).h(3);
            } else {
               ((v1.e_2)statement).m(overlay.getTitle(), 3);
            }

            if (overlay.getTitleShort() == null) {
               ((v1.e_2)statement).h(4);
            } else {
               ((v1.e_2)statement).m(overlay.getTitleShort(), 4);
            }

            if (overlay.getDescription() == null) {
               ((v1.e_2)statement).h(5);
            } else {
               ((v1.e_2)statement).m(overlay.getDescription(), 5);
            }

            if (overlay.getDescriptionHtml() == null) {
               ((v1.e_2)statement).h(6);
            } else {
               ((v1.e_2)statement).m(overlay.getDescriptionHtml(), 6);
            }

            if (overlay.getContactUrl() == null) {
               ((v1.e_2)statement).h(7);
            } else {
               ((v1.e_2)statement).m(overlay.getContactUrl(), 7);
            }

            if (overlay.getContactPhone() == null) {
               ((v1.e_2)statement).h(8);
            } else {
               ((v1.e_2)statement).m(overlay.getContactPhone(), 8);
            }

            ((v1.e_2)statement).e(overlay.getLat(), 9);
            ((v1.e_2)statement).e(overlay.getLng(), 10);
            // Positions 9 and 10 above take primitive doubles, so they need no null check. Icons
            // are stored as one string from Converters.fromIconList and read back with
            // Converters.toIconList.
            String icons = Converters.fromIconList(overlay.getIcons());
            if (icons == null) {
               ((v1.e_2)statement).h(11);
            } else {
               ((v1.e_2)statement).m(icons, 11);
            }

         }
      };
      this.__preparedStmtOfDeleteAll = new p_2(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM overlays";
         }
      };
   }

   @Override
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      u1.e_2 statement = this.__preparedStmtOfDeleteAll.acquire();
      // The statement is acquired before the transaction starts. It is released only after
      // endTransaction, in finally, so it is returned even when execution throws.
      this.__db.beginTransaction();

      try {
         ((f_2)statement).v();
         // This is reached only if execution did not throw. A throw goes straight to
         // endTransaction without marking the delete successful.
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(statement);
      }

   }

   @Override
   public c_2<List<OverlayData>> findByIdMeeting(String idMeeting) {
      m_2 query = m_2.a("SELECT * from overlays WHERE idCategory = ?", 1);
      if (idMeeting == null) {
         query.m(1);
      } else {
         query.t(idMeeting, 1);
      }

      // query.v() is left to finalize rather than called after reading, so call() can run again on
      // the same bound query.
      return androidx.databinding.a_2.F(this.__db, new String[]{"overlays"}, new Callable<List<OverlayData>>() {
         @Override
         public void finalize() {
            query.v();
         }

         @Override
         public List<OverlayData> call() {
            Cursor cursor = b_2.b(OverlayDao_Impl.this.__db, query, false);

            ArrayList<OverlayData> overlays;
            try {
               // Column positions are looked up by name once per run, so they do not depend on the
               // table's physical column order.
               int meetingIdIndex = a_2.G(cursor, "meetingId");
               int idCategoryIndex = a_2.G(cursor, "idCategory");
               int titleIndex = a_2.G(cursor, "title");
               int titleShortIndex = a_2.G(cursor, "titleShort");
               int descriptionIndex = a_2.G(cursor, "description");
               int descriptionHtmlIndex = a_2.G(cursor, "descriptionHtml");
               int contactUrlIndex = a_2.G(cursor, "contactUrl");
               int contactPhoneIndex = a_2.G(cursor, "contactPhone");
               int latIndex = a_2.G(cursor, "lat");
               int lngIndex = a_2.G(cursor, "lng");
               int iconsIndex = a_2.G(cursor, "icons");
               // The list is presized to the row count. No matching rows gives an empty list,
               // never null.
               overlays = new ArrayList<>(cursor.getCount());

               while(cursor.moveToNext()) {
                  String meetingId = cursor.getString(meetingIdIndex);
                  String idCategory = cursor.getString(idCategoryIndex);
                  String title = cursor.getString(titleIndex);
                  String titleShort = cursor.getString(titleShortIndex);
                  String description = cursor.getString(descriptionIndex);
                  String descriptionHtml = cursor.getString(descriptionHtmlIndex);
                  String contactUrl = cursor.getString(contactUrlIndex);
                  String contactPhone = cursor.getString(contactPhoneIndex);
                  double lat = cursor.getDouble(latIndex);
                  double lng = cursor.getDouble(lngIndex);
                  List<Icon> icons = Converters.toIconList(cursor.getString(iconsIndex));
                  overlays.add(new OverlayData(meetingId, idCategory, title, titleShort, description, descriptionHtml,
                          contactUrl, contactPhone, lat, lng, icons));
               }
            } finally {
               cursor.close();
            }

            return overlays;
         }
      });
   }

   @Override
   public void insertAll(List<OverlayData> overlays) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         // The whole list is inserted in one transaction, so if any row throws, nothing from this
         // call is committed. Within the list, a later item sharing a unique key with an earlier
         // one replaces it.
         this.__insertionAdapterOfOverlayData.insert(overlays);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }
}
