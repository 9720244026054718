/*
 * Holds the app's user settings in one shared instance, as three lists of key-value items for
 * integer, boolean and string values, each keyed by an enum. The constructor fills every key with
 * its default. Load overwrites each value from SharedPreferences, falling back to the current
 * value, and Save writes all of them back under the enum constant's name. Get and Set find an item
 * by linear search over the matching list. Game mode and style are stored as integers through the
 * conversion helpers, while screen orientation and board mode are stored as strings.
 */
package com.games.aLines;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Settings {
    // singleton
    private static Settings m_Inst = null;
    private List<Item<IntValue,Integer>> m_dataInt = new ArrayList<>();
    private List<Item<BoolValue, Boolean>> m_dataBool = new ArrayList<>();
    private List<Item<StringValue, String>> m_dataStr = new ArrayList<>();

    /**
     * Created on the first call and shared afterwards, so every caller sees the same values.
     */
    public static Settings Instance() {
        if(m_Inst == null)
            m_Inst = new Settings();
        return m_Inst;
    }
    // The game mode
    public enum GameMode {
        LINE, CORNER, RHOMB, SQUARE
    }

    /**
     * GAME_MODE holds these numbers and Save persists them, so changing a mapping reinterprets
     * stored values. IntToGameMode must stay the exact inverse of this method.
     */
    public static int GameModeToInt(GameMode gm) {
        int ret;
        switch(gm) {
            case LINE: 		ret = 0; break;
            case CORNER: 	ret = 1; break;
            case RHOMB: 	ret = 2; break;
            case SQUARE: 	ret = 3; break;
            default:
                throw new AssertionError("Undefined game mode value");
        }
        return ret;
    }

    /**
     * Any number outside 0 to 3, such as a corrupted stored value, throws AssertionError instead
     * of falling back to a default.
     */
    public static GameMode IntToGameMode(int n) {
        GameMode gm;
        switch(n) {
            case 0: 	gm = GameMode.LINE; break;
            case 1: 	gm = GameMode.CORNER; break;
            case 2:		gm = GameMode.RHOMB; break;
            case 3: 	gm = GameMode.SQUARE; break;
            default:
                throw new AssertionError("Int value cannot be converted to game mode value");
        }
        return gm;
    }

    public enum IntValue {
        DELAY_SPEED, COLOR_PLAY_TABLE, GAME_MODE, STYLE
    }

    public enum Style {
        STYLE_NORMAL, STYLE_CARBON
    }

    private static int StyleToInt(Style st) {
        int ret;
        switch(st) {
            case STYLE_NORMAL:  ret = 0; break;
            case STYLE_CARBON:  ret = 1; break;
            default:
                throw new AssertionError("Undefined Style value");
        }
        return ret;
    }

    /**
     * Inverse of StyleToInt; any value other than 0 or 1 throws AssertionError.
     */
    public static Style IntToStyle(int value) {
        Style st;
        switch(value) {
            case 0: st = Style.STYLE_NORMAL; break;
            case 1: st = Style.STYLE_CARBON; break;
            default:
                throw new AssertionError("Unable to convert integer value to Style value");
        }
        return st;
    }

    public enum StringValue {
        XML_SCORE_LINE,
        XML_SCORE_RHOMB,
        XML_SCORE_CORNER,
        XML_SQUARE_SQUARE,
        LAST_NAME,
        SCREEN_ORIENTATION,
        GAME_BOARD
    }

    public enum GameBoardMode {
        STANDARD, EXTENSION
    }

    public enum BoolValue {
        SOUND_NO_MOVE,
        SOUND_BOMB,
        SOUND_WIN,
        CONFIRM_START_NEW_GAME,
        CONFIRM_EXIT,
        ANIM_DELTA_SCORE
    }

    /**
     * An inner class, so the typed Set methods of Settings can write m_value directly; the loaders
     * go through set instead.
     */
    public class Item<K, V> {
        private K m_key;
        private V m_value;
        public Item(K k, V v) {
            m_key = k;
            m_value = v;
        }

        public boolean set(V tNew) {
            boolean isChanged;
            // Compares values, so an equal value held in a different object is no change.
            if(!Objects.equals(m_value, tNew)) {
                m_value = tNew;
                isChanged = true;
            }
            else {
                isChanged = false;
            }
            return isChanged;
        }

        public V get() {
            return (m_value);
        }
        public K getKey() {
            return (m_key);
        }
    }

    private Settings() {
        InitFieldName();
    }

    /**
     * Adds one item for every constant of the three key enums; a key left out here would never be
     * loaded or saved. The orientation default is the decimal text of the portrait constant, which
     * is what OrientationHelper's string overload parses. The board mode is stored by its enum
     * name.
     */
    private void InitFieldName() {
        AddValue(IntValue.DELAY_SPEED, 50);
        AddValue(IntValue.COLOR_PLAY_TABLE, Color.rgb(0x78, 0x78, 0x78));
        AddValue(IntValue.GAME_MODE, GameModeToInt(GameMode.LINE));
        AddValue(IntValue.STYLE, StyleToInt(Style.STYLE_CARBON));
        AddValue(StringValue.XML_SCORE_LINE, "");
        AddValue(StringValue.XML_SCORE_CORNER, "");
        AddValue(StringValue.XML_SCORE_RHOMB, "");
        AddValue(StringValue.XML_SQUARE_SQUARE, "");
        AddValue(StringValue.SCREEN_ORIENTATION, String.valueOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        AddValue(StringValue.GAME_BOARD, GameBoardMode.EXTENSION.toString());
        AddValue(BoolValue.SOUND_NO_MOVE, false);
        AddValue(BoolValue.SOUND_BOMB, false);
        AddValue(BoolValue.SOUND_WIN, true);
        AddValue(BoolValue.CONFIRM_START_NEW_GAME, false);
        AddValue(BoolValue.CONFIRM_EXIT, true);
        AddValue(StringValue.LAST_NAME, "");
        AddValue(BoolValue.ANIM_DELTA_SCORE, true);
    }

    public boolean Load(SharedPreferences mSettings) {
        boolean isLoaded = LoadIntValues(mSettings);
        // A compound |= always evaluates its right side, so all three lists are loaded even after
        // an earlier one reports a change. The result is true if any value differed from the value
        // held before.
        isLoaded |= LoadStrValues(mSettings);
        isLoaded |= LoadBoolValues(mSettings);
        return isLoaded;
    }

    private boolean LoadIntValues(SharedPreferences mSettings) {
        boolean isChanged = false;
        for(Item<IntValue,Integer> item : m_dataInt) {
            // The preferences key is the enum constant's name, and the default is the current
            // value. A missing key therefore keeps the current value and reports no change, and
            // renaming a constant makes it read a different key.
            isChanged |= item.set(mSettings.getInt(item.getKey().toString(), item.get()));
        }
        return isChanged;
    }

    private boolean LoadBoolValues(SharedPreferences mSettings) {
        boolean isChanged = false;
        for(Item<BoolValue,Boolean> item : m_dataBool) {
            isChanged |= item.set(mSettings.getBoolean(item.getKey().toString(), item.get()));
        }
        return isChanged;
    }

    private boolean LoadStrValues(SharedPreferences mSettings) {
        boolean isChanged = false;
        for(Item<StringValue, String> item : m_dataStr) {
            isChanged |= item.set(mSettings.getString(item.getKey().toString(), item.get()));
        }
        return isChanged;
    }

    private void AddValue(IntValue key, Integer value) {
        try {
            Item<IntValue,Integer> item = new Item<>(key, value);
            m_dataInt.add(item);
        } catch(Exception ex) {
            Log.d("Error: ", ex.getMessage());
        }
    }

    private void AddValue(BoolValue key, Boolean value) {
        Item<BoolValue,Boolean> item = new Item<>(key, value);
        m_dataBool.add(item);
    }

    private void AddValue(StringValue key, String value) {
        Item<StringValue, String> item = new Item<>(key, value);
        m_dataStr.add(item);
    }

    /**
     * This only queues puts on the editor; the caller must commit or apply the editor for the
     * values to persist.
     */
    public void Save(SharedPreferences.Editor edit) {
        SaveIntValues(edit);
        SaveBoolValues(edit);
        SaveStrValues(edit);
    }

    private void SaveIntValues(SharedPreferences.Editor edit) {
        for(Item<IntValue,Integer> item : m_dataInt) {
            edit.putInt(item.getKey().toString(), item.get());
        }
    }

    private void SaveBoolValues(SharedPreferences.Editor edit) {
        for(Item<BoolValue,Boolean> item : m_dataBool) {
            edit.putBoolean(item.getKey().toString(), item.get());
        }
    }

    private void SaveStrValues(SharedPreferences.Editor edit) {
        for (Item<StringValue,String> item : m_dataStr) {
            edit.putString(item.getKey().toString(), item.get());
        }
    }

    /**
     * Returns 0 when no item has the key.
     */
    public int Get(IntValue key) {
        int ret = 0;
        for (Item<IntValue,Integer> item : m_dataInt) {
            if (item.getKey() == key) {
                ret = item.get();
                break;
            }
        }
        return ret;
    }

    /**
     * Returns defVal only when no item has the key.
     */
    public int Get(IntValue key, int defVal) {
        for (Item<IntValue,Integer> item : m_dataInt) {
            if (item.getKey() == key) {
                defVal = item.get();
                break;
            }
        }
        return defVal;
    }

    public boolean Set(IntValue key, int val) {
        boolean isChanged = false;
        for (Item<IntValue,Integer> item : m_dataInt) {
            if (item.getKey() == key) {
                // Comparing an Integer with an int unboxes it, so this is a numeric comparison.
                // The method returns true only when the stored value actually changes, and false
                // for an absent key.
                if(item.m_value != val) {
                    item.m_value = val;
                    isChanged = true;
                }
                break;
            }
        }
        return isChanged;
    }

    public boolean Get(BoolValue key) {
        boolean ret = false;
        for (Item<BoolValue,Boolean> item : m_dataBool) {
            if (item.getKey() == key) {
                ret = item.get();
                break;
            }
        }
        return ret;
    }

    public String Get(StringValue key) {
        String ret = "";
        for (Item<StringValue,String> item : m_dataStr) {
            if (item.getKey() == key) {
                ret = item.get();
                break;
            }
        }
        return ret;
    }

    public boolean Set(BoolValue key, boolean val) {
        boolean isChanged = false;
        for (Item<BoolValue,Boolean> item : m_dataBool) {
            if (item.getKey() == key) {
                // The stored Boolean is unboxed, so the comparison is by value and an equal value
                // reports no change.
                if(item.m_value != val) {
                    item.m_value = val;
                    isChanged = true;
                }
                break;
            }
        }
        return isChanged;
    }

    /**
     * Unlike the other setters, this one reports no change and overwrites even an equal value. An
     * absent key is ignored.
     */
    public void Set(StringValue key, String val) {
        for (Item<StringValue, String> item : m_dataStr) {
            if (item.getKey() == key) {
                item.m_value = val;
                break;
            }
        }
    }

}
