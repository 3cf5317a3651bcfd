/*
 * Routes events by EventType to three kinds of listener kept in static maps: no-argument,
 * argument-array and sender-plus-arguments. SendEvent calls a key's no-argument listeners first,
 * then the argument listeners, then the object listeners, each list in the order it was added.
 * Adding ignores a listener that is already in the same key's list of that kind, compared with
 * equals. Every method works on the same static maps, so every EventCenter reference shares one
 * registry.
 */
package cn.dorravan.addx2d.util2;

import java.util.ArrayList;
import java.util.HashMap;

public final class EventCenter {

	/**
	 * Created on first request with no locking. The instance holds no state of its own, since
	 * every map is static.
	 */
	private static EventCenter instance;

	/**
	 * Each list's insertion order is the order in which SendEvent calls its listeners.
	 */
	private static HashMap<EventType, ArrayList<EventListener>> noArgEventListeners = new HashMap<EventType, ArrayList<EventListener>>();
	
	private static HashMap<EventType, ArrayList<ArgsEventListener>> argsEventListeners = new HashMap<EventType, ArrayList<ArgsEventListener>>();
	
	private static HashMap<EventType, ArrayList<ObjectEventListener>> objectEventListeners = new HashMap<EventType, ArrayList<ObjectEventListener>>();
	
	/**
	 * 单例工厂
	 */
	private EventCenter() {
	}

	/**
	 * 单例工厂
	 */
	public static EventCenter Instance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	public final void AddEventListener(EventType key, EventListener listener) {
		ArrayList<EventListener> listeners = null;
		if (noArgEventListeners.containsKey(key)) {
			listeners = noArgEventListeners.get(key);
		} else {
			listeners = new ArrayList<EventListener>();
			noArgEventListeners.put(key, listeners);
		}
		// contains uses equals, so adding the same listener again is ignored.
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final void AddEventListener(EventType key, ArgsEventListener listener) {
		ArrayList<ArgsEventListener> listeners = null;
		if (argsEventListeners.containsKey(key)) {
			listeners = argsEventListeners.get(key);
		} else {
			listeners = new ArrayList<ArgsEventListener>();
			argsEventListeners.put(key, listeners);
		}
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public final void AddEventListener(EventType key, ObjectEventListener listener) {
		ArrayList<ObjectEventListener> listeners = null;
		if (objectEventListeners.containsKey(key)) {
			listeners = objectEventListeners.get(key);
		} else {
			listeners = new ArrayList<ObjectEventListener>();
			objectEventListeners.put(key, listeners);
		}
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Drops every key of every kind without notifying any listener.
	 */
	public final void ClearAllEventListener() {
		noArgEventListeners.clear();
		argsEventListeners.clear();
		objectEventListeners.clear();
	}
	
	public final void ClearEventListener(EventType key) {
		if (noArgEventListeners.containsKey(key)) {
			// The list is emptied before the key is removed, so a SendEvent loop walking that list
			// stops after the current listener.
			noArgEventListeners.get(key).clear();
			noArgEventListeners.remove(key);
		}
		if (argsEventListeners.containsKey(key)) {
			argsEventListeners.get(key).clear();
			argsEventListeners.remove(key);
		}
		if (objectEventListeners.containsKey(key)) {
			objectEventListeners.get(key).clear();
			objectEventListeners.remove(key);
		}
	}
	
	/**
	 * Unknown keys and listeners that are not registered are ignored. The key stays mapped even
	 * after its list becomes empty.
	 */
	public final void RemoveEventListener(EventType key, EventListener listener) {
		ArrayList<EventListener> listeners = null;
		if (noArgEventListeners.containsKey(key)) {
			listeners = noArgEventListeners.get(key);
			if(listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	public final void RemoveEventListener(EventType key, ArgsEventListener listener) {
		ArrayList<ArgsEventListener> listeners = null;
		if (argsEventListeners.containsKey(key)) {
			listeners = argsEventListeners.get(key);
			if(listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}
	
	public final void RemoveEventListener(EventType key, ObjectEventListener listener) {
		ArrayList<ObjectEventListener> listeners = null;
		if (objectEventListeners.containsKey(key)) {
			listeners = objectEventListeners.get(key);
			if(listeners.contains(listener)) {
				listeners.remove(listener);
			}
		}
	}

	/**
	 * The same args array goes to every argument and object listener. Listeners added to a list
	 * during dispatch are called in the same pass, because each loop rereads the size.
	 */
	public final void SendEvent(Object sender, EventType key, Object... args) {
		if (noArgEventListeners.containsKey(key)) {
			ArrayList<EventListener> listeners = noArgEventListeners.get(key);
			// For example, with [A, B, C], if A removes itself at i = 0, B moves to index 0. i
			// drops to -1, and the loop's i++ calls B next.
			for (int i = 0; i < listeners.size(); i++) {
				EventListener listener = listeners.get(i);
				listener.onEvent();
				// A listener removed during its call (itself or an earlier one) moves the next one to i.
				if (i >= listeners.size() || listeners.get(i) != listener) i--;
			}
		}
		if (argsEventListeners.containsKey(key)) {
			ArrayList<ArgsEventListener> listeners = argsEventListeners.get(key);
			for (int i = 0; i < listeners.size(); i++) {
				ArgsEventListener listener = listeners.get(i);
				listener.onEvent(args);
				if (i >= listeners.size() || listeners.get(i) != listener) i--;
			}
		}
		if (objectEventListeners.containsKey(key)) {
			ArrayList<ObjectEventListener> listeners = objectEventListeners.get(key);
			for (int i = 0; i < listeners.size(); i++) {
				ObjectEventListener listener = listeners.get(i);
				listener.onEvent(sender, args);
				if (i >= listeners.size() || listeners.get(i) != listener) i--;
			}
		}
	}
}
