/*
 * Keeps a per-world or per-server list of player tasks in a static list, loaded lazily from one
 * shared JSON file and written back after each change. Every public method that touches the list
 * first calls ensureLoadedForCurrentScope, which reloads whenever the scope key (server address or
 * singleplayer level name) differs from the one loaded. Mutators then call saveCurrentScope, which
 * re-reads the file and replaces only the current scope's tasks array, so other scopes survive.
 * Item tasks count as complete when the inventory holds enough of the item, or when marked by
 * hand.
 */
package lol.sven.svenswiki.wiki;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TaskTracker {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final String FILE_NAME = "tasks.json";

	/**
	 * Holds only the tasks of loadedScope; the other scopes live only in the file.
	 */
	private static final List<Task> tasks = new ArrayList<>();
	private static String loadedScope = "";
	/**
	 * When false, the next access reloads from the file even if the scope key matches.
	 */
	private static boolean loadedForScope;

	private TaskTracker() {}

	public static List<Task> tasks() {
		ensureLoadedForCurrentScope();
		// List.copyOf gives an unmodifiable snapshot, so callers can change the tracked list only
		// through the methods that save.
		return List.copyOf(tasks);
	}

	public static void addSelfDefinedTask(String text) {
		// Null, empty or whitespace-only text adds nothing and writes nothing.
		String normalized = normalizeText(text);
		if (normalized.isBlank()) {
			return;
		}
		ensureLoadedForCurrentScope();
		tasks.add(Task.selfDefined(UUID.randomUUID().toString(), normalized));
		saveCurrentScope();
	}

	/**
	 * Returns false when the id cannot be parsed or resolves to air in the item registry; amounts
	 * below 1 become 1, so 0 or -5 store 1.
	 */
	public static boolean addItemCollectionTask(String itemId, int amount) {
		Identifier id = parseItemId(itemId);
		if (id == null || BuiltInRegistries.ITEM.getValue(id) == Items.AIR) {
			return false;
		}
		ensureLoadedForCurrentScope();
		tasks.add(Task.itemCollection(UUID.randomUUID().toString(), id, Math.max(1, amount)));
		saveCurrentScope();
		return true;
	}

	public static void remove(String id) {
		ensureLoadedForCurrentScope();
		if (tasks.removeIf(task -> task.id().equals(id))) {
			saveCurrentScope();
		}
	}

	/**
	 * Flips only the first task with this id; an unknown id changes nothing and skips the save.
	 */
	public static void toggleManualComplete(String id) {
		ensureLoadedForCurrentScope();
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.id().equals(id)) {
				tasks.set(i, task.withManualComplete(!task.manualComplete()));
				saveCurrentScope();
				return;
			}
		}
	}

	public static void toggleHud(String id) {
		ensureLoadedForCurrentScope();
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.id().equals(id)) {
				tasks.set(i, task.withShowOnHud(!task.showOnHud()));
				saveCurrentScope();
				return;
			}
		}
	}

	public static boolean isComplete(Task task) {
		// && binds tighter than ||, so a manual mark completes either type; an item task needing
		// 16 with 20 held is also complete.
		return task.manualComplete() || task.type() == TaskType.ITEM && inventoryCount(task.itemId()) >= task.amount();
	}

	/**
	 * Sums stack counts over every inventory slot; gives 0 with no player, a null id or an id that
	 * resolves to air.
	 */
	public static int inventoryCount(Identifier itemId) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || itemId == null) {
			return 0;
		}
		Item item = BuiltInRegistries.ITEM.getValue(itemId);
		if (item == Items.AIR) {
			return 0;
		}
		int count = 0;
		Inventory inventory = minecraft.player.getInventory();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (stack.is(item)) {
				count += stack.getCount();
			}
		}
		return count;
	}

	public static String label(Task task) {
		if (task.type() == TaskType.ITEM && task.itemId() != null) {
			Item item = BuiltInRegistries.ITEM.getValue(task.itemId());
			String itemName = item == Items.AIR ? task.itemId().toString() : item.getDefaultInstance().getHoverName().getString();
			// With 3 held of 16 needed this gives the item's name followed by "3/16"; an id that
			// resolves to air shows the raw id instead.
			return itemName + " " + inventoryCount(task.itemId()) + "/" + task.amount();
		}
		return task.text();
	}

	private static Identifier parseItemId(String value) {
		// " Diamond " becomes "minecraft:diamond": trimmed, lowercased, and given the default
		// namespace when it has no colon; a parse failure gives null.
		String normalized = normalizeText(value).toLowerCase(Locale.ROOT);
		if (normalized.isBlank()) {
			return null;
		}
		if (!normalized.contains(":")) {
			normalized = "minecraft:" + normalized;
		}
		try {
			return Identifier.parse(normalized);
		}
		catch (RuntimeException ignored) {
			return null;
		}
	}

	private static String normalizeText(String text) {
		return text == null ? "" : text.trim();
	}

	private static void ensureLoadedForCurrentScope() {
		Minecraft minecraft = Minecraft.getInstance();
		String scope = scopeKey(minecraft);
		if (loadedForScope && loadedScope.equals(scope)) {
			return;
		}
		// The old scope's tasks are cleared before reading, so they never leak into the new scope;
		// a blank scope (no world) leaves the list empty.
		loadedScope = scope;
		loadedForScope = true;
		tasks.clear();
		if (scope.isBlank()) {
			return;
		}
		JsonObject root = readRoot(trackerPath(minecraft));
		// A file that cannot be read leaves the scope unloaded, so the next call tries again.
		loadedForScope = root != null;
		// The helpers return null for any missing or wrongly typed level, so an absent scope loads
		// as an empty list.
		JsonObject scopes = object(root, "scopes");
		JsonObject scopeObject = object(scopes, scope);
		JsonArray savedTasks = array(scopeObject, "tasks");
		if (savedTasks == null) {
			return;
		}
		for (JsonElement element : savedTasks) {
			// Entries that fromJson rejects are skipped rather than failing the whole load.
			Task task = Task.fromJson(element);
			if (task != null) {
				tasks.add(task);
			}
		}
	}

	private static void saveCurrentScope() {
		String scope = scopeKey(Minecraft.getInstance());
		loadedScope = scope;
		loadedForScope = true;
		if (scope.isBlank()) {
			return;
		}
		Minecraft minecraft = Minecraft.getInstance();
		Path path = trackerPath(minecraft);
		JsonObject root = readRoot(path);
		// Writing over a file that cannot be read would erase the other scopes' tasks, so the
		// change is dropped and the list is reloaded from the file on the next call.
		if (root == null) {
			loadedForScope = false;
			return;
		}
		// A first save builds {"scopes":{scope:{"tasks":[...]}}}; keys already present in the file
		// are kept.
		JsonObject scopes = getOrCreateObject(root, "scopes");
		JsonObject scopeObject = getOrCreateObject(scopes, scope);
		JsonArray taskArray = new JsonArray();
		for (Task task : tasks) {
			taskArray.add(task.toJson());
		}
		scopeObject.add("tasks", taskArray);
		writeRoot(path, root);
	}

	private static String scopeKey(Minecraft minecraft) {
		ServerData server = minecraft.getCurrentServer();
		if (server != null && server.ip != null && !server.ip.isBlank()) {
			// " Host.Name " becomes "server:host.name"; singleplayer worlds key on level name, and
			// an empty key means no world is open.
			return "server:" + server.ip.trim().toLowerCase(Locale.ROOT);
		}
		if (minecraft.getSingleplayerServer() != null) {
			return "singleplayer:" + minecraft.getSingleplayerServer().getWorldData().getLevelName();
		}
		return "";
	}

	private static Path trackerPath(Minecraft minecraft) {
		// Resolves to config/svenswiki/tasks.json under the game directory, shared by all scopes.
		return minecraft.gameDirectory.toPath().resolve("config").resolve("svenswiki").resolve(FILE_NAME);
	}

	private static JsonObject readRoot(Path path) {
		// A missing or non-object file reads as empty. An unreadable or malformed one gives null.
		if (!Files.isRegularFile(path)) {
			return new JsonObject();
		}
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			JsonElement element = JsonParser.parseReader(reader);
			return element instanceof JsonObject object ? object : new JsonObject();
		}
		catch (IOException | RuntimeException e) {
			return null;
		}
	}

	private static void writeRoot(Path path, JsonObject root) {
		try {
			// Creates the config folders so the first save works on a fresh install.
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
				GSON.toJson(root, writer);
			}
		}
		catch (IOException | RuntimeException e) {
			// Write failures are ignored.
		}
	}

	/**
	 * A non-object value stored under the key is replaced by a new empty object.
	 */
	private static JsonObject getOrCreateObject(JsonObject parent, String key) {
		JsonObject child = object(parent, key);
		if (child == null) {
			child = new JsonObject();
			parent.add(key, child);
		}
		return child;
	}

	/**
	 * Accepts a null parent so lookups can chain through missing levels without checks.
	 */
	private static JsonObject object(JsonObject parent, String key) {
		if (parent == null) {
			return null;
		}
		JsonElement element = parent.get(key);
		return element instanceof JsonObject object ? object : null;
	}

	private static JsonArray array(JsonObject parent, String key) {
		if (parent == null) {
			return null;
		}
		JsonElement element = parent.get(key);
		return element instanceof JsonArray array ? array : null;
	}

	public enum TaskType {
		SELF,
		ITEM
	}

	/**
	 * Immutable; the with methods return copies with one flag changed, which the tracker swaps
	 * into the list at the same index.
	 */
	public record Task(String id, TaskType type, String text, Identifier itemId, int amount, boolean manualComplete, boolean showOnHud) {
		private static Task selfDefined(String id, String text) {
			return new Task(id, TaskType.SELF, text, null, 1, false, true);
		}

		private static Task itemCollection(String id, Identifier itemId, int amount) {
			return new Task(id, TaskType.ITEM, "", itemId, amount, false, true);
		}

		private Task withManualComplete(boolean manualComplete) {
			return new Task(id, type, text, itemId, amount, manualComplete, showOnHud);
		}

		private Task withShowOnHud(boolean showOnHud) {
			return new Task(id, type, text, itemId, amount, manualComplete, showOnHud);
		}

		private JsonObject toJson() {
			JsonObject object = new JsonObject();
			object.addProperty("id", id);
			// Type is stored lowercase as "self" or "item"; the item key is left out when there is
			// no item id.
			object.addProperty("type", type.name().toLowerCase(Locale.ROOT));
			object.addProperty("text", text);
			if (itemId != null) {
				object.addProperty("item", itemId.toString());
			}
			object.addProperty("amount", amount);
			object.addProperty("manualComplete", manualComplete);
			object.addProperty("showOnHud", showOnHud);
			return object;
		}

		/**
		 * A missing id gets a fresh UUID, any type other than "item" reads as self, amounts below
		 * 1 become 1, and showOnHud defaults to true. Self tasks with blank text and item tasks
		 * without a parsable id are rejected; the item id is not checked against the registry
		 * here.
		 */
		private static Task fromJson(JsonElement element) {
			if (!(element instanceof JsonObject object)) {
				return null;
			}
			String id = string(object, "id", UUID.randomUUID().toString());
			TaskType type = "item".equals(string(object, "type", "self")) ? TaskType.ITEM : TaskType.SELF;
			String text = string(object, "text", "");
			Identifier itemId = null;
			if (object.has("item")) {
				try {
					itemId = Identifier.parse(object.get("item").getAsString());
				}
				catch (RuntimeException ignored) {
					itemId = null;
				}
			}
			int amount = Math.max(1, integer(object, "amount", 1));
			boolean manualComplete = bool(object, "manualComplete", false);
			boolean showOnHud = bool(object, "showOnHud", true);
			if (type == TaskType.SELF && text.isBlank()) {
				return null;
			}
			if (type == TaskType.ITEM && itemId == null) {
				return null;
			}
			return new Task(id, type, text, itemId, amount, manualComplete, showOnHud);
		}

		private static String string(JsonObject object, String key, String fallback) {
			JsonElement element = object.get(key);
			// A missing or non-primitive value gives the fallback; a number or boolean is returned
			// as its text.
			return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
		}

		private static int integer(JsonObject object, String key, int fallback) {
			try {
				JsonElement element = object.get(key);
				// A primitive that is not numeric throws on getAsInt, which is caught and gives
				// the fallback.
				return element != null && element.isJsonPrimitive() ? element.getAsInt() : fallback;
			}
			catch (RuntimeException ignored) {
				return fallback;
			}
		}

		private static boolean bool(JsonObject object, String key, boolean fallback) {
			try {
				JsonElement element = object.get(key);
				return element != null && element.isJsonPrimitive() ? element.getAsBoolean() : fallback;
			}
			catch (RuntimeException ignored) {
				return fallback;
			}
		}
	}
}
