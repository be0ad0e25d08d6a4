/*
 * Builds grid item cards from a static registry that maps a card type string to a card class.
 * registerCard fills the registry. createCardByType looks a type up and creates the class through
 * its (Context) constructor by reflection, returning null for an unknown type or a failed
 * construction. The grid adapter calls createCardByType for every view holder it creates.
 */
package com.huawei.appgallery.usercenter.personal.base.card;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.AppLogger2;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class GridCardFactory {
   /**
    * Static and shared by all callers. Registering a type again replaces its class.
    */
   private static final Map<String, Class<? extends BaseGridItemCard>> cardRegistry = new HashMap<>();

   @Nullable
   public static BaseGridItemCard createCard(@NonNull Context context, Class<? extends BaseGridItemCard> cardClass) {
      if (cardClass == null) {
         return null;
      } else {
         BaseGridItemCard card = null;

         Object instance;
         String message;
         try {
            // The class needs a public constructor taking a Context. Each of the four reflection
            // failures is logged and ends in a null return.
            instance = cardClass.getConstructor(Context.class).newInstance(context);
         } catch (InstantiationException e) {
            message = "createCard InstantiationException";
            AppLogger2.logError("GridCardFactory", message);
            return card;
         } catch (InvocationTargetException e) {
            message = "createCard InvocationTargetException";
            AppLogger2.logError("GridCardFactory", message);
            return card;
         } catch (NoSuchMethodException e) {
            message = "createCard NoSuchMethodException";
            AppLogger2.logError("GridCardFactory", message);
            return card;
         } catch (IllegalAccessException e) {
            message = "createCard IllegalAccessException";
            AppLogger2.logError("GridCardFactory", message);
            return card;
         }

         if (instance instanceof BaseGridItemCard) {
            card = (BaseGridItemCard)instance;
         }

         return card;
      }
   }

   @Nullable
   public static BaseGridItemCard createCardByType(@NonNull Context context, String type) {
      return !cardRegistry.containsKey(type) ? null : createCard(context, cardRegistry.get(type));
   }

   public static void registerCard(String type, Class<? extends BaseGridItemCard> cardClass) {
      cardRegistry.put(type, cardClass);
   }
}
