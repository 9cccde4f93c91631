// GenBindings: generates Android view-binding classes (androidx.viewbinding) from res/layout XML,
// standing in for the Android Gradle plugin's viewBinding feature in the Maven build.
// Every <pkg>.databinding.XxxBinding referenced from .java/.kt sources under <srcDir> that is not
// itself a source file there is generated from <resDir>/layout/xxx.xml (plus included layouts).
// Usage: java build/GenBindings.java <srcDir> <resDir> <outDir>
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A single-file program whose static fields are shared state: main fills existing and layouts and
 * seeds the queue, and each generate call can push more bindings onto the queue through collect,
 * so one pass also covers included layouts.
 */
public class GenBindings {
  /**
   * Both namespaces are read with getAttributeNS, which only finds the attributes because the
   * parser is made namespace-aware in generate.
   */
  static final String ANDROID = "http://schemas.android.com/apk/res/android";
  static final String TOOLS = "http://schemas.android.com/tools";
  /**
   * Group 1 is the dotted lowercase package prefix with its trailing dot and group 2 the class
   * name, e.g. "com.hh.uhi.databinding.ActivityMainBinding" gives "com.hh.uhi." and
   * "ActivityMainBinding"; the final \b rejects names such as "FooBindingImpl".
   */
  static final Pattern REF = Pattern.compile("\\b((?:[a-z][a-z0-9_]*\\.)+)databinding\\.([A-Z]\\w*Binding)\\b");
  /**
   * Simple tags named here resolve to android.view; any other simple tag except WebView is taken
   * as android.widget.
   */
  static final Set<String> ANDROID_VIEW = Set.of("View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup");

  /** kind: 0 = looked-up view, 1 = the root itself, 2 = included layout binding. */
  record Field(String name, String type, String idRef, int kind) {}

  /**
   * Holds every .java and .kt class under srcDir, not only bindings, so a hand-written binding is
   * never overwritten.
   */
  static final Set<String> existing = new HashSet<>();      // fq names present as source files
  /**
   * Keyed by the derived binding name, so a lookup by simple class name finds the layout whatever
   * package the reference used.
   */
  static final Map<String, String> layouts = new HashMap<>(); // binding simple name -> layout name
  static final Deque<String> queue = new ArrayDeque<>();
  /**
   * Guards against handling a binding twice, since collect may queue the same included binding
   * many times.
   */
  static final Set<String> done = new HashSet<>();
  static Path outDir;

  public static void main(String[] args) throws Exception {
    if (args.length != 3) {
      System.err.println("usage: java GenBindings.java <srcDir> <resDir> <outDir>");
      System.exit(2);
    }
    Path src = Path.of(args[0]);
    outDir = Path.of(args[2]);
    // A sorted set makes the processing order, and so the console output, the same on every run.
    TreeSet<String> refs = new TreeSet<>();
    if (Files.isDirectory(src)) {
      try (Stream<Path> s = Files.walk(src)) {
        // The stream is iterated through a for loop rather than forEach so that Files.readString
        // can throw its checked IOException out of main.
        for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
          // Backslashes are normalised so a Windows path yields the same dotted name, e.g.
          // "com/x/databinding/FooBinding.java" becomes "com.x.databinding.FooBinding".
          String rel = src.relativize(p).toString().replace('\\', '/');
          if (!rel.endsWith(".java") && !rel.endsWith(".kt")) continue;
          existing.add(rel.substring(0, rel.lastIndexOf('.')).replace('/', '.'));
          // The whole file text is scanned, so references in imports, comments and strings all
          // count.
          Matcher m = REF.matcher(Files.readString(p, StandardCharsets.UTF_8));
          while (m.find()) refs.add(m.group(1) + "databinding." + m.group(2));
        }
      }
    }
    // Only the base layout folder is read; qualified folders beside it are not listed.
    Path layoutDir = Path.of(args[1], "layout");
    if (Files.isDirectory(layoutDir)) {
      try (Stream<Path> s = Files.list(layoutDir)) {
        // "activity_main.xml" maps "ActivityMainBinding" to "activity_main"; if two file names
        // give the same binding name, the one listed later replaces the earlier.
        s.map(p -> p.getFileName().toString()).filter(n -> n.endsWith(".xml"))
            .forEach(n -> layouts.put(bindingName(n.substring(0, n.length() - 4)), n.substring(0, n.length() - 4)));
      }
    }
    queue.addAll(refs);
    while (!queue.isEmpty()) {
      String fq = queue.poll();
      // Skips classes that exist as sources and anything already handled; done.add returns false
      // on a repeat.
      if (existing.contains(fq) || !done.add(fq)) continue;
      int dot = fq.lastIndexOf('.');
      String cls = fq.substring(dot + 1), layout = layouts.get(cls);
      // A referenced binding with no matching layout is skipped without a message.
      if (layout == null) continue; // layout not (yet) present
      // The package is everything before the last dot, e.g. "com.hh.uhi.databinding".
      generate(fq.substring(0, dot), cls, layout, layoutDir.resolve(layout + ".xml"));
    }
  }

  /**
   * Empty parts from doubled or edge underscores are dropped, e.g. "item__list_row" gives
   * "ItemListRowBinding"; letters after each first one keep their case.
   */
  static String bindingName(String layout) {
    StringBuilder sb = new StringBuilder();
    for (String part : layout.split("_"))
      if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    return sb.append("Binding").toString();
  }

  /**
   * The first part is kept exactly as written and later parts are capitalised, e.g. "tv_title"
   * gives "tvTitle".
   */
  static String fieldName(String id) {
    String[] parts = id.split("_");
    StringBuilder sb = new StringBuilder(parts[0]);
    for (int i = 1; i < parts.length; i++)
      if (!parts[i].isEmpty()) sb.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
    return sb.toString();
  }

  /** Returns the R reference (R.id.x or android.R.id.x) for an android:id value, or null. */
  static String idRef(Element e) {
    // DOM returns an empty string for a missing attribute, which matches no prefix and so yields
    // null.
    String v = e.getAttributeNS(ANDROID, "id");
    // Text after the first slash is kept, e.g. "@+id/tv_title" gives "R.id.tv_title".
    if (v.startsWith("@+id/") || v.startsWith("@id/")) return "R.id." + v.substring(v.indexOf('/') + 1);
    if (v.startsWith("@android:id/") || v.startsWith("@+android:id/")) return "android.R.id." + v.substring(v.indexOf('/') + 1);
    return null;
  }

  static String viewType(Element e) {
    String tag = e.getTagName();
    // A <view class="..."> element takes its type from the class attribute; '$' becomes '.' so
    // nested classes can be written in Java source.
    if (tag.equals("view")) tag = e.getAttribute("class");
    tag = tag.replace('$', '.');
    // A tag containing a dot is taken as already fully qualified.
    if (tag.contains(".")) return tag;
    if (ANDROID_VIEW.contains(tag)) return "android.view." + tag;
    if (tag.equals("WebView")) return "android.webkit.WebView";
    return "android.widget." + tag;
  }

  /**
   * Walks child elements depth-first in document order, appending fields for ids found at any
   * depth, and queues every bound included layout for generation.
   */
  static void collect(Element e, String pkg, List<Field> fields) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element c)) continue;
      String ref = idRef(c);
      if (c.getTagName().equals("include")) {
        String layout = c.getAttribute("layout");
        // An include without an id, or whose layout is not an @layout/ reference, gives no field
        // and is not descended into.
        if (ref == null || !layout.startsWith("@layout/")) continue;
        // substring(8) drops the eight characters of "@layout/".
        String cls = bindingName(layout.substring(8));
        fields.add(new Field(fieldName(ref.substring(ref.lastIndexOf('.') + 1)), pkg + "." + cls, ref, 2));
        queue.add(pkg + "." + cls);
        if (!layouts.containsKey(cls) && !existing.contains(pkg + "." + cls))
          System.err.println("warning: no layout for included " + pkg + "." + cls);
        continue; // nothing below an <include> is bound
      }
      // A fragment and all elements under it are skipped.
      if (c.getTagName().equals("fragment")) continue; // fragments are not views; view binding skips them
      if (ref != null) fields.add(new Field(fieldName(ref.substring(ref.lastIndexOf('.') + 1)), viewType(c), ref, 0));
      collect(c, pkg, fields);
    }
  }

  static void generate(String pkg, String cls, String layout, Path xml) throws IOException {
    Element root;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      var builder = f.newDocumentBuilder();
      // DefaultHandler ignores warnings and recoverable errors but rethrows fatal ones, which the
      // catch below reports.
      builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // no stderr noise; fatal errors throw
      root = builder.parse(xml.toFile()).getDocumentElement();
    } catch (Exception ex) {
      System.err.println("error: cannot parse layout " + xml + ": " + ex.getMessage());
      System.exit(1);
      // The return never runs after System.exit, but it lets the compiler see root as assigned.
      return;
    }
    // An ignored layout gets no class; it is already in done, so it is not retried.
    if ("true".equals(root.getAttributeNS(TOOLS, "viewBindingIgnore"))) return;
    boolean merge = root.getTagName().equals("merge");
    // A <merge> root has no view of its own, so its root is typed as plain View and later bound to
    // the parent.
    String rootFq = merge ? "android.view.View" : viewType(root);
    List<Field> all = new ArrayList<>();
    if (!merge && idRef(root) != null) {
      String ref = idRef(root);
      all.add(new Field(fieldName(ref.substring(ref.lastIndexOf('.') + 1)), rootFq, ref, 1));
    }
    collect(root, pkg, all);
    // Field order follows the existing hand-written bindings: sorted by field name (first id wins).
    Map<String, Field> byName = new TreeMap<>();
    // When two ids give the same field name the first in document order wins, and the root field,
    // added before collect, beats any child.
    for (Field fd : all) byName.putIfAbsent(fd.name(), fd);
    List<Field> fields = new ArrayList<>(byName.values());
    // False when the only field is the root or there are none; then no ViewBindings import and no
    // missingId block are emitted.
    boolean lookups = fields.stream().anyMatch(fd -> fd.kind() != 1);

    // Imports: fixed ones always by simple name; a view type falls back to its fq name on a clash.
    List<String> fixed = new ArrayList<>(List.of("android.view.LayoutInflater", "android.view.View",
        "android.view.ViewGroup", "androidx.annotation.NonNull", "androidx.viewbinding.ViewBinding",
        pkg.substring(0, pkg.length() - ".databinding".length()) + ".R"));
    if (!merge) fixed.add("androidx.annotation.Nullable");
    if (lookups) fixed.add("androidx.viewbinding.ViewBindings");
    Map<String, Set<String>> bySimple = new HashMap<>();
    for (String t : fixed) bySimple.computeIfAbsent(simple(t), k -> new HashSet<>()).add(t);
    // The binding's own name is counted too, so a view type sharing it is written fully qualified.
    bySimple.computeIfAbsent(cls, k -> new HashSet<>()).add(pkg + "." + cls);
    Set<String> types = new TreeSet<>(List.of(rootFq));
    for (Field fd : fields) types.add(fd.type());
    for (String t : types) bySimple.computeIfAbsent(simple(t), k -> new HashSet<>()).add(t);
    Map<String, String> names = new HashMap<>();
    TreeSet<String> imports = new TreeSet<>(fixed);
    for (String t : types) {
      // A type clashes when another distinct fully qualified name shares its simple name, unless
      // it is one of the always-imported types, e.g. a custom com.x.View is written in full beside
      // android.view.View.
      boolean clash = bySimple.get(simple(t)).size() > 1 && !fixed.contains(t);
      names.put(t, clash ? t : simple(t));
      // Types in the binding's own package need no import.
      if (!clash && !t.equals(pkg + "." + simple(t))) imports.add(t);
    }
    String rt = names.get(rootFq);

    StringBuilder o = new StringBuilder("package ").append(pkg).append(";\n");
    String group = null;
    for (String imp : imports) {
      // Imports are grouped by first segment with a blank line between groups; the sorted set
      // keeps each group contiguous, and the first import always gets a blank line after the
      // package.
      String g = imp.substring(0, imp.indexOf('.'));
      if (!g.equals(group)) o.append('\n');
      group = g;
      o.append("import ").append(imp).append(";\n");
    }
    o.append("\npublic final class ").append(cls).append(" implements ViewBinding {\n");
    o.append("  @NonNull\n  private final ").append(rt).append(" rootView;\n\n");
    List<String> params = new ArrayList<>(List.of("@NonNull " + rt + " rootView"));
    for (Field fd : fields) {
      o.append("  @NonNull\n  public final ").append(names.get(fd.type())).append(' ').append(fd.name()).append(";\n\n");
      params.add("@NonNull " + names.get(fd.type()) + " " + fd.name());
    }
    o.append(wrap("  ", "private " + cls + "(", params, ") {"));
    o.append("    this.rootView = rootView;\n");
    for (Field fd : fields) o.append("    this.").append(fd.name()).append(" = ").append(fd.name()).append(";\n");
    o.append("  }\n\n  @Override\n  @NonNull\n  public ").append(rt).append(" getRoot() {\n    return rootView;\n  }\n\n");
    if (merge) {
      // For <merge> the parent is required: the layout is inflated into it and its children are
      // looked up under it.
      o.append("  @NonNull\n").append(wrap("  ", "public static " + cls + " inflate(", List.of("@NonNull LayoutInflater inflater", "@NonNull ViewGroup parent"), ") {"))
          .append("    if (parent == null) {\n      throw new NullPointerException(\"parent\");\n    }\n")
          .append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n\n");
    } else {
      // The layout is inflated unattached and added by hand, so the inflated root itself, not the
      // parent, is what bind receives.
      o.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
          .append("    return inflate(inflater, null, false);\n  }\n\n  @NonNull\n")
          .append(wrap("  ", "public static " + cls + " inflate(", List.of("@NonNull LayoutInflater inflater", "@Nullable ViewGroup parent", "boolean attachToParent"), ") {"))
          .append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
          .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
    }
    o.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n");
    // Without merge the root is cast to its concrete type; a merge root is already a View.
    List<String> args = new ArrayList<>(List.of(merge ? "rootView" : "(" + rt + ") rootView"));
    StringBuilder body = new StringBuilder();
    String ind = lookups ? "      " : "    ";
    for (Field fd : fields) {
      String n = fd.name(), t = names.get(fd.type());
      // The root field reuses rootView itself, with no lookup.
      if (fd.kind() == 1) {
        body.append(ind).append(t).append(' ').append(n).append(" = (").append(t).append(") rootView;\n\n");
      } else {
        // Each lookup stores its id first so that, after a break, the missing view's resource name
        // can be reported; an include is looked up as View and then turned into its binding with
        // that binding's bind.
        body.append(ind).append("id = ").append(fd.idRef()).append(";\n")
            .append(ind).append(fd.kind() == 2 ? "View" : t).append(' ').append(n)
            .append(" = ViewBindings.findChildViewById(rootView, id);\n")
            .append(ind).append("if (").append(n).append(" == null) {\n")
            .append(ind).append("  break missingId;\n").append(ind).append("}\n");
        if (fd.kind() == 2)
          body.append(ind).append(t).append(" binding_").append(n).append(" = ").append(t).append(".bind(").append(n).append(");\n");
        body.append('\n');
      }
      // Arguments follow the same field order as the constructor parameters, because both loops
      // run over fields.
      args.add(fd.kind() == 2 ? "binding_" + n : n);
    }
    if (lookups) {
      // Any null lookup breaks out of the labelled block to the throw; Java keeps labels apart
      // from variables, so the local missingId does not clash with the label.
      o.append("    int id;\n    missingId: {\n").append(body)
          .append(wrap("      ", "return new " + cls + "(", args, ");"))
          .append("    }\n    String missingId = rootView.getResources().getResourceName(id);\n")
          .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n");
    } else {
      // With no lookups nothing else would fail on a null rootView, so bind checks it explicitly.
      o.append("    if (rootView == null) {\n      throw new NullPointerException(\"rootView\");\n    }\n\n")
          .append(body).append(wrap("    ", "return new " + cls + "(", args, ");"));
    }
    o.append("  }\n}\n");

    Path file = outDir.resolve(pkg.replace('.', '/')).resolve(cls + ".java");
    String text = o.toString();
    // A file whose content is unchanged is not rewritten, so its modification time stays the same.
    if (!Files.exists(file) || !Files.readString(file, StandardCharsets.UTF_8).equals(text)) {
      Files.createDirectories(file.getParent());
      Files.writeString(file, text, StandardCharsets.UTF_8);
    }
    // Printed for every generated binding, written or not.
    System.out.println("binding: " + pkg + "." + cls);
  }

  static String simple(String fq) {
    // A name without a dot is returned whole.
    return fq.substring(fq.lastIndexOf('.') + 1);
  }

  /** Lays out "head item, item, ...tail" greedily within 100 columns, continuing 4 deeper. */
  static String wrap(String indent, String head, List<String> items, String tail) {
    StringBuilder sb = new StringBuilder();
    String line = indent + head;
    for (int i = 0; i < items.size(); i++) {
      // Every item but the last gets a comma; the last carries the tail.
      String t = items.get(i) + (i == items.size() - 1 ? tail : ",");
      String sep = i == 0 ? "" : " ";
      // The first item always stays on the head line; a later item moves to a new line, 4 columns
      // deeper, when the line plus a space and the item would pass 100 characters.
      if (i > 0 && line.length() + 1 + t.length() > 100) {
        sb.append(line).append('\n');
        line = indent + "    " + t;
      } else {
        line += sep + t;
      }
    }
    // The result always ends with a newline.
    return sb.append(line).append('\n').toString();
  }
}
