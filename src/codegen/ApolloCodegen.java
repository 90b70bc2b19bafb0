import com.apollographql.apollo.compiler.GraphQLCompiler;
import com.apollographql.apollo.compiler.NullableValueType;
import com.apollographql.apollo.compiler.OperationIdGenerator;
import com.apollographql.apollo.compiler.OperationOutputGenerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Runs Apollo's GraphQL compiler (2.5.10) over src/main/graphql and writes Java models to
 * target/generated-sources/apollo (see the codegen profile in pom.xml and the README).
 * Usage: ApolloCodegen [graphqlDir] [outputDir]
 */
public final class ApolloCodegen {
  public static void main(String[] args) throws IOException {
    File root = new File(args.length > 0 ? args[0] : "src/main/graphql");
    File out = new File(args.length > 1 ? args[1] : "target/generated-sources/apollo");
    Set<File> documents;
    try (Stream<Path> paths = Files.walk(root.toPath())) {
      documents = paths.filter(p -> p.toString().endsWith(".graphql")).map(Path::toFile)
          .collect(Collectors.toCollection(java.util.TreeSet::new));
    }
    File schema = new File(root, "com/linecorp/abc/vvid_server/schema.graphqls");
    // Scalar name -> Java class, as in type/CustomType.
    Map<String, String> customTypes = new LinkedHashMap<>();
    customTypes.put("DateTime", "java.lang.String");
    customTypes.put("Decimal", "java.lang.Double");
    customTypes.put("ID", "java.lang.String");
    customTypes.put("Long", "java.lang.Long");
    customTypes.put("Uuid", "java.lang.String");
    // Positional form of the compiler's Kotlin data class: Java models, semantic naming (the
    // Query/Mutation suffixes), SHA-256 operation ids, org.jetbrains nullability annotations.
    GraphQLCompiler.Arguments arguments = new GraphQLCompiler.Arguments(
        List.of(root), documents, schema, out,
        Collections.emptyList(), "apollographql", null,
        new File(out.getParentFile(), "apollo-metadata.json"), false, Collections.emptySet(),
        null, new OperationOutputGenerator.DefaultOperationOuputGenerator(new OperationIdGenerator.Sha256()),
        "", false, customTypes, true, false, true, false,
        "com.linecorp.abc.vvid_server", false, Collections.emptySet(), NullableValueType.ANNOTATED,
        false, false, false, false);
    new GraphQLCompiler(message -> System.err.println("w: " + message)).write(arguments);
    System.out.println("Generated Java from " + documents.size() + " documents into " + out);
  }
}
