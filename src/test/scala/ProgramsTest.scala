/*
 * Runs each assignment program end to end against a local directory and compares the lines it
 * writes with the expected output. Before each test, Spark system properties set a local master
 * and a viewfs mount table, which a SparkConf built inside main reads by default. run appends an
 * output path to the arguments, calls main, and gathers the part files in order. Ranked queries
 * are checked in exact order, and the others are checked as sets or sorted lists.
 */
import java.io.File
import java.nio.file.Files

import scala.collection.JavaConverters._

import org.apache.spark.SparkContext
import org.junit.Assert.assertEquals
import org.junit.rules.TemporaryFolder
import org.junit.{After, Before, Rule, Test}

/** Runs each program's main() as SparkSubmit does, on the stand-in HDFS that stubs/spark-submit mounts. */
class ProgramsTest {
  /**
   * Kept in a val so the rule and run share one folder instance.
   */
  private val temp = new TemporaryFolder

  /**
   * JUnit needs a public rule member, so this def exposes the private folder.
   */
  @Rule def folder: TemporaryFolder = temp

  @Before def mountStandInHdfs(): Unit = {
    // Resolved against the working directory, so the tests must run from the project root.
    val hdfs = "file://" + new File("stubs/hdfs").getAbsolutePath
    // Both user paths map to the same local folder, and linkFallback sends any other path, such as
    // the temporary output folder, to the local filesystem.
    Seq("spark.master" -> "local[2]",
      "spark.hadoop.fs.defaultFS" -> "viewfs://cluster/",
      "spark.hadoop.fs.viewfs.mounttable.cluster.link./user/hdfsuser" -> hdfs,
      "spark.hadoop.fs.viewfs.mounttable.cluster.link./user/hduser" -> hdfs,
      "spark.hadoop.fs.viewfs.mounttable.cluster.linkFallback" -> "file:///"
    ).foreach { case (key, value) => System.setProperty(key, value) }
  }

  /**
   * getOrCreate returns the context main left running, so that context is stopped before the next
   * test sets its properties.
   */
  @After def stopSpark(): Unit = SparkContext.getOrCreate().stop()

  /** Calls main with args and a new output folder, and reads back the part files in order. */
  private def run(main: Array[String] => Unit, args: String*): Seq[String] = {
    val out = new File(temp.getRoot, "out")
    // The output path goes last, so run(Q2.main, "Ann") passes Array("Ann", ".../out").
    main((args :+ out.getAbsolutePath).toArray)
    // Sorting by name keeps partition order, so output sorted across partitions reads back in
    // order; _SUCCESS and dot-prefixed files are skipped.
    out.listFiles.filter(_.getName.startsWith("part-")).sortBy(_.getName).toSeq
      .flatMap(part => Files.readAllLines(part.toPath).asScala)
  }

  @Test def q1WritesTheTenBestRatedBusinessesHighestFirst(): Unit =
    assertEquals(Seq(
      "b03,100 Congress Ave, Austin, TX 78701 ['Bars'] 4.4",
      "b09,21 Pike St, Seattle, WA 98101 ['Coffee'] 3.875",
      "b05,10 University Ave, Palo Alto, CA 94301 ['Books'] 3.75",
      "b04,5 Elm St, Dallas, TX 75201 ['Pizza'] 3.4285714285714284",
      "b12,60 State St, Boston, MA 02109 ['Seafood'] 3.25",
      "b01,450 Serra Mall, Stanford, CA 94305 ['Museums'] 3.142857142857143",
      "b10,9 Grant Ave, San Francisco, CA 94108 ['Dim Sum'] 3.0",
      "b08,3 Main St, Madison, WI 53703 ['Cheese'] 2.8",
      "b06,7 Mill Ave, Tempe, AZ 85281 ['Tacos'] 2.6666666666666665",
      "b11,14 Canal St, New Orleans, LA 70130 ['Jazz'] 2.5"), run(assignment5.Q1.main))

  @Test def q2AveragesEachUserWhoseLineHoldsTheName(): Unit =
    // Compared as a set because the two Ann lines may appear in either order.
    assertEquals(Set("Ann\t1.0", "Ann\t2.0"), run(assignment5.Q2.main, "Ann").toSet)

  @Test def q3ListsTheReviewsOfStanfordBusinesses(): Unit =
    assertEquals(Seq("u03 1.0", "u04 1.0", "u04 2.0", "u05 5.0", "u05 5.0", "u06 4.0", "u07 1.0", "u07 4.0",
      "u09 1.0", "u09 1.0", "u10 3.0", "u11 1.0", "u11 4.0"), run(assignment5.Q3.main).sorted)

  @Test def q4NamesTheTenUsersWithTheMostReviews(): Unit =
    assertEquals(Seq("u11,Joe", "u10,Ida", "u09,Hal", "u08,Gus", "u07,Finn", "u06,Eve", "u05,Dan", "u04,Cara",
      "u03,Bob", "u02,Anna"), run(assignment5.Q4.main))

  @Test def q5CountsTheReviewsOfTexasBusinessesById(): Unit =
    assertEquals(Seq("b03\t5", "b04\t7"), run(assignment5.Q5.main))

  @Test def q6CountsEachRatingOfTexasBusinesses(): Unit =
    assertEquals(Seq("b03" -> Set("3.0:1", "4.0:1", "5.0:3"), "b04" -> Set("1.0:1", "2.0:1", "3.0:1", "4.0:2", "5.0:2")),
      run(assignment5.Q6.main).map { line =>
        // Each line splits on its tab, and the braced stripe becomes a set so the order of its
        // entries doesn't matter.
        val Array(id, stripe) = line.split("\t")
        id -> stripe.stripPrefix("{").stripSuffix("}").split(",").toSet
      })

  @Test def wordCountRanksTheWordsOfThatLengthFoundInBothBooks(): Unit =
    assertEquals(Seq("(that,5)", "(face,3)", "(good,2)"), run(assignment6.WordCount.main, "4"))
}
