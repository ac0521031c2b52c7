/*
 * Holds a message with two SettingValue fields, two strings that start empty, three flags, a level
 * that starts at 1, an extras message and a bit field. A shared default instance is handed to f44
 * when the class loads.
 */
package unnamed;

public final class SettingsMessage3 extends f44 {

   private static final SettingsMessage3 DEFAULT_INSTANCE = new SettingsMessage3();

   private int bitField;

   private SettingValue primaryValue;

   private SettingValue secondaryValue;

   private String title;

   private String summary;

   private boolean enabled;

   private boolean visible;

   private int level;

   private boolean pinned;

   private ProtoMessage2 extras;

   static {
      f44.d(SettingsMessage3.class, DEFAULT_INSTANCE);
   }

   public SettingsMessage3() {

      title = "";

      summary = "";

      level = 1;

   }

   @Override
   public final Object i(int oneofCaseIndex, f44 other) {
      // The index is shifted down by one: 1 gives byte 1, 3 a c54 over the default instance, 4 a
      // new instance, 5 a builder, 6 the shared default, and 2 or any other value null.
      switch (oneofCaseIndex - 1) {
         case 0:
            return (byte) 1;
         case 1:
         default:
            return null;
         case 2:
            Object[] objects = new Object[] {"", "", "", "", "", "", "", "", "", ""};
            return new c54(DEFAULT_INSTANCE, "",  objects);
         case 3:
            return new SettingsMessage3();
         case 4:
            return new SettingsBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
      }
   }
}
