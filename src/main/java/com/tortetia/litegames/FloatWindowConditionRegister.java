/*
 * Singleton registry that maps integer guide codes to condition message builders. registerListener
 * picks a builder for a GuideCode and stores it under getCode(). getConditionJson later looks up
 * that same integer to build the message for a guide.
 */
package com.tortetia.litegames;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FloatWindowConditionRegister {
   private static final FloatWindowConditionRegister instance = new FloatWindowConditionRegister();
   /**
    * Keyed by GuideCode.getCode(); registering the same code again replaces the earlier builder,
    * and the HashMap has no synchronization.
    */
   private Map<Integer, ConditionMessageBuilder> conditionHandlers = new HashMap<>();

   private FloatWindowConditionRegister() {
   }

   public static FloatWindowConditionRegister getInstance() {
      return instance;
   }

   public String getConditionJson(String guideText, int guideId, int guideCode) {
      // Returns "{}", the text of an empty JSONObject, when no builder is registered for guideId.
      return this.conditionHandlers.containsKey(guideId) ? this.conditionHandlers.get(guideId).buildConditionMessage(guideText, guideCode) : (new JSONObject()).toString();
   }

   public boolean hasListener(int guideId) {
      return this.conditionHandlers.containsKey(guideId);
   }

   public void registerListener(GuideCode guideCode) {
      Logger4.info("FloatWindowConditionRegister", "registerListener:" + guideCode.getCode());
      ConditionMessageBuilder listener = null;
      // A GuideCode without a case here leaves listener null, so nothing is stored for it.
      switch(guideCode) {
      case GAME_DURATION:
         listener = new GameDurationCondition();
         break;
      case FAVORITE:
         listener = new FavoriteCondition();
         break;
      case SHARE:
         listener = new ShareCondition();
         break;
      case SWITCH_APP:
         listener = new SwitchAppCondition();
      }

      if (listener != null) {
         this.conditionHandlers.put(guideCode.getCode(), listener);
      }

   }
}
